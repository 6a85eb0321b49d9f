package com.image.loader.core.display;

import android.graphics.Bitmap;

import com.image.loader.core.options.DisplayOptions;
import com.image.loader.core.target.DisplayTarget;

/**
 * Hands the bitmap to the target unchanged.
 */
public final class BitmapDisplayer implements ImageDisplayer {

	/**
	 * Performs no transformation or animation, and the options argument is ignored.
	 */
	@Override
	public void display(Bitmap bitmap, DisplayTarget displayTarget, DisplayOptions options) {
		displayTarget.setImageBitmap(bitmap);
	}
}
