/*
 * Draws four translucent black strips over the preview around a rectangle set from outside, then a
 * white outline of that rectangle; nothing is drawn until a rectangle is given.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera preview around a clear centre rectangle that frames the product.
 */
public class MaskView extends View {

	private Rect centerRect = null;
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 150 of 255 gives about 59% darkening.
		maskPaint.setColor(Color.argb(150, 0, 0, 0));
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
	}

	/**
	 * May be called from the camera thread, so the redraw is posted.
	 */
	public void setCenterRect(Rect rect) {
		centerRect = rect;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (centerRect == null)
			return;
		int w = getWidth();
		int h = getHeight();
		// The top and bottom strips span the full width, and the side strips fill only between
		// them, so no area is painted twice. In a 1080x1920 view with rect 140,560,940,1360 the
		// strips are y 0-560, y 1360-1920, x 0-140 and x 940-1080.
		canvas.drawRect(0, 0, w, centerRect.top, maskPaint);
		canvas.drawRect(0, centerRect.bottom, w, h, maskPaint);
		canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, maskPaint);
		canvas.drawRect(centerRect.right, centerRect.top, w, centerRect.bottom, maskPaint);
		canvas.drawRect(centerRect, borderPaint);
	}
}
