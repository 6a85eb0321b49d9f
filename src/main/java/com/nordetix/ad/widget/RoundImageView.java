/*
 * ImageView that renders itself into an offscreen bitmap on every draw, then erases the top-left
 * corner outside a quarter circle, so that one corner gets a rounded edge. The radius comes from
 * the corner_radius attribute in XML. init also prepares the erasing paint and the plain paint
 * used to copy the result onto the real canvas.
 */
package com.nordetix.ad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordetix.ad.R;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView{
	private Paint cornerRadiusPaint;
	private Paint bitmapPaint;
	private int cornerRadius;
	
	
	public RoundImageView(Context context) {
		super(context);
		init(context, null);
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	@SuppressLint("Recycle")
	private void init(Context context, AttributeSet attrs){
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_nordetix_ad_sdk_RoundImageView);
			cornerRadius = a.getDimensionPixelSize(R.styleable.com_nordetix_ad_sdk_RoundImageView_corner_radius, cornerRadius);
			a.recycle();
		}else {
			cornerRadius *= context.getResources().getDisplayMetrics().density;
		}
		cornerRadiusPaint = new Paint();
		cornerRadiusPaint.setColor(Color.WHITE);
		cornerRadiusPaint.setAntiAlias(true);
		// DST_OUT removes the destination pixels wherever this paint draws, so the white color
		// itself never shows; only its coverage matters.
		cornerRadiusPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}
	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas offscreen = new Canvas(bitmap);
		super.draw(offscreen);
		
		// The path runs from (0,r) to (0,0) to (r,0), then arcs back to (0,r) along the circle
		// centred at (r,r). With r = 10 it covers the 10x10 corner square minus the quarter disc,
		// which is exactly the area that gets cut away.
		Path path = new Path();
		path.moveTo(0, cornerRadius);
		path.lineTo(0, 0);
		path.lineTo(cornerRadius, 0);
		path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);
		path.close();
		offscreen.drawPath(path, cornerRadiusPaint);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // Only a software canvas has copied the pixels by now; a hardware canvas draws the bitmap
        // later, so it is left to the garbage collector there.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
	}

}
