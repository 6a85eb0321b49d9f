package com.priremex.cacheclear;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads app icons by package name off the main thread and keeps them weakly.
 */
final class ImageLoader
{
    // package name to icon; filled by ImageLoadThread
    final Map<String, WeakReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, WeakReference<Drawable>>());
    /**
     * Used for the package manager on the loading thread.
     */
    private final Context context;

    ImageLoader(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the cached icon, or null after starting a thread whose handler hands the icon to the
     * callback.
     */
    public final Drawable loadDrawable(String packageName, ImageLoadCallback callback)
    {
        // An icon that has been collected counts as a miss and is loaded again.
        WeakReference<Drawable> reference = cache.get(packageName);
        if(reference != null && reference.get() != null)
            return reference.get();
        // A new thread for each miss. Two calls for the same package before the first finishes
        // both load it.
        new ImageLoadThread(this, packageName, new ImageLoadHandler(this, callback, packageName)).start();
        return null;
    }

    /**
     * Reads the icon from the package manager; null when the package is gone.
     */
    final Drawable loadDrawable(String packageName)
    {
        try
        {
            return context.getPackageManager().getApplicationIcon(packageName);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    /**
     * Runs the loading thread below the main thread's priority.
     */
    final void prepare()
    {
        // Affects the calling thread, so it must run on the loading thread itself.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }
}
