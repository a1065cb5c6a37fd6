/*
 * A ProgressBar that paints its progress as a white percentage text centred over the bar.
 * setProgress stores "n%" through setText before passing the value to the superclass. onDraw
 * measures that string to centre it.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProgressBar extends ProgressBar {

    String text;
    Paint paint;

    public DownloadProgressBar(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // text is set only by setText, so setProgress or setText must run before the first draw.
        // Subtracting the bounds' centre from the view's centre puts the middle of the glyphs at
        // the middle of the view. For example, width 200 and bounds centreX 15 give x 85.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawColor(android.R.color.black);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    /**
     * Only rebuilds the string. It does not invalidate, so a direct call shows on the next redraw.
     */
    public void setText(int progress) {
        text = String.valueOf(progress) + "%";
    }
}
