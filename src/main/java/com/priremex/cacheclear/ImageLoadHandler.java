/*
 * Hands a drawable loaded on a worker thread to its callback on the handler's thread, together
 * with the tag it was requested under.
 */
package com.priremex.cacheclear;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler
{
    final ImageLoader loader;
    private final String imageTag;
    private final ImageLoadCallback callback;

    ImageLoadHandler(ImageLoader loader, ImageLoadCallback callback, String imageTag)
    {
        this.loader = loader;
        this.callback = callback;
        this.imageTag = imageTag;
    }

    public final void handleMessage(Message message)
    {
        // Each handler serves one request, so the tag comes from the field, not from the message.
        Drawable drawable = (Drawable)message.obj;
        callback.onDrawableLoaded(drawable, imageTag);
    }
}
