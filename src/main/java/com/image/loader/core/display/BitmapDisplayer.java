/*
 * An ImageDisplayer that shows a loaded bitmap by passing it directly to the display target and
 * ignoring the display options.
 */
package com.image.loader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Hands the bitmap to the target unchanged.
 */
public final class BitmapDisplayer implements ImageDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware displayTarget, DisplayImageOptions options) {
		displayTarget.setImageBitmap(bitmap);
	}
}
