package com.image.loader.core.display;

import android.graphics.Bitmap;

import com.image.loader.core.options.DisplayOptions;
import com.image.loader.core.target.DisplayTarget;

/**
 * Strategy for putting a decoded bitmap onto a display target, so callers can swap how an image is
 * shown.
 */
public interface ImageDisplayer {
	void display(Bitmap bitmap, DisplayTarget displayTarget, DisplayOptions options);
}
