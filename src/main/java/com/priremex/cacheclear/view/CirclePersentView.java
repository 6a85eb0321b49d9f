/*
 * Custom view that draws an arc starting at the top and sweeping by the angle given to its
 * constructor, stroked in a colour taken from resources. Its size comes only from an exact width
 * spec, and the height is set equal to the width.
 */
package com.priremex.cacheclear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priremex.cacheclear.R;

/**
 * 加载百分比的图片动画
 */
public class CirclePersentView extends View {

	public static final int TYPE_SDCARD = 0x02;
	
	/*画笔*/
	private Paint mPaint;
	/*背景颜色*/
	private int mBackgroundColor;
	/*圆弧扫过的角度*/
	private long spend;
	
	/**
	 * spend is the sweep angle in degrees handed to Canvas.drawArc; the constructor used for XML
	 * inflation leaves it at 0.
	 */
	public CirclePersentView(Context context, long spend) {
		super(context);
		this.spend = spend;
		init();
	}
	
	public CirclePersentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 初始化变量
	 */
	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mBackgroundColor = Color.WHITE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(getProgressColor());
		drawArc(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any width spec other than EXACTLY gives 0, so the view measures 0 by 0.
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measuredWidth;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
	
	/**
	 * 获取进度条的颜色
	 * @return
	 */
	private int getProgressColor(){
		int color = getResources().getColor(R.color.grid_skin_item);
		return color;
	}
	
	/**
	 * 绘制圆弧
	 * @param canvas 
	 */
	private void drawArc(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		// Stroke and inset scale with the width: at 320 px the stroke is 20 and the inset is 45 on
		// each side, which leaves a 230-px box.
		int strokeWidth = getMeasuredWidth()/16;
		mPaint.setStrokeWidth(strokeWidth);
		int size = getMeasuredWidth()/7;
		 // 270 degrees is the top, because angles run clockwise from the right.
		 canvas.drawArc(new RectF(size, size, getMeasuredWidth()-size, getMeasuredHeight()-size), 270, spend, false, mPaint);
	}
	
	/**
	 * 设置完成后 圆心背景色
	 * @param canvas
	 * @param radius
	 */
	private void drawCircle(Canvas canvas, int radius){
		// Switches the shared paint to FILL and draws with a radius 50 px smaller than the one
		// passed in.
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius-50, mPaint);
	}
	
	
}
