package com.nordetix.moreapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 按图片宽高比调整视图高度后显示图片
 * 
 */
public class BoundDisplayer implements BitmapDisplayer{

  /**
   * Sets the view's height from the bitmap's aspect ratio. For example, a 600 px wide view showing
   * a 1200x800 bitmap gets ratio 1.5 and height 400. A view width of 0 gives height 0.
   */
  @Override
  public void display(Bitmap bmp, ImageAware target, LoadedFrom loadedFrom) {
    int viewWidth = target.getWidth();
    float bmpScale = (float)bmp.getWidth() / bmp.getHeight();
    int height = (int)(viewWidth/bmpScale);
    // The wrapped view is cast to ImageView, so this displayer is only valid for image views.
    ImageView iv = (ImageView) target.getWrappedView();
    iv.getLayoutParams().width = viewWidth;
    iv.getLayoutParams().height = height;
    iv.setScaleType(ImageView.ScaleType.FIT_XY);
    target.setImageBitmap(bmp);
  }

}
