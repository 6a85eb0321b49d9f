/*
 * Square view that draws one arc of a ring in the primary colour. The arc starts at the top and
 * sweeps clockwise by progress degrees.
 */
package com.priremex.cacheclear.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priremex.cacheclear.R;

public final class ProgressRingView extends View {
	
	private long progress;

	private Paint paint;

	private int lastSize;

	public ProgressRingView(Context context, long progress) {
		super(context);
		this.progress = progress;
		paint = new Paint();
		paint.setAntiAlias(true);
		this.lastSize = -1;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = getResources().getColor(R.color.colorPrimary);
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.STROKE);
		// Stroke width and inset both scale with the width: at 700 px the stroke is 43 px and the
		// inset is 100 px on each side.
		this.paint.setStrokeWidth(getMeasuredWidth() / 16);

		int offset = getMeasuredWidth() / 7;
		RectF rect = new RectF(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset);
		// 270 degrees is twelve o'clock. A progress of 90 ends at three o'clock, and 360 closes
		// the ring.
		canvas.drawArc(rect, 270, this.progress, false, this.paint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Only an exact width is used. Any other mode gives a 0 by 0 view.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthSize = 0;
		}
		// The height is set equal to the width, whatever heightMeasureSpec asked for.
		this.setMeasuredDimension(widthSize, widthSize);
	}

}
