/*
 * Declares the one callback that places a decoded bitmap onto an image target, given the display
 * options.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface ImageDisplayer {
	void display(Bitmap bitmap, ImageAware displayTarget, DisplayImageOptions options);
}
