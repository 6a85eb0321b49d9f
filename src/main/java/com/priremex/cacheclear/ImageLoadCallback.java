package com.priremex.cacheclear;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback
{

    /**
     * tag is the tag or path the drawable was requested under, used to find the target view.
     */
    public abstract void onDrawableLoaded(Drawable drawable, String tag);
}
