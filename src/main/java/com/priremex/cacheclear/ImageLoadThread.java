/*
 * Worker that loads one drawable by path, caches it as a weak reference in the loader's cache and
 * posts it to the handler as message 0.
 */
package com.priremex.cacheclear;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ImageLoadThread extends Thread
{
    final ImageLoader loader;
    private final Handler handler;
    private final String imagePath;

    ImageLoadThread(ImageLoader loader, String imagePath, Handler handler)
    {
        this.loader = loader;
        this.imagePath = imagePath;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            loader.prepare();
            Drawable drawable = loader.loadDrawable(imagePath);

            // A weak reference lets the garbage collector reclaim the icon once no view holds it,
            // so a later request may have to load it again.
            loader.cache.put(imagePath, new WeakReference<Drawable>(drawable));
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        }
        catch(Exception e)
        {
            // Any failure is only printed, so no message is sent and the callback never runs for
            // this path.
            e.printStackTrace();
        }
    }
}
