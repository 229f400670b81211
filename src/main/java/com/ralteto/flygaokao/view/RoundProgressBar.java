/*
 * Draws a faint full ring and a bright 90-degree arc whose start angle follows the clock. It
 * redraws about every 16 ms while the view is shown, so the arc turns once per second.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round loading indicator: a faint ring with a bright arc turning round it while shown.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize takes 48 dp unless the parent fixes the size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        // A centred square, inset by half the stroke so the ring is not cut off at the edges.
        oval.set((getWidth() - side) / 2 + half, (getHeight() - side) / 2 + half,
                (getWidth() + side) / 2 - half, (getHeight() + side) / 2 - half);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // One turn per second: at an uptime of 1250 ms the remainder 250 gives 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(oval, start, 90, false, paint);
        // The redraw loop stops once the view is no longer shown.
        if (isShown()) {
            postInvalidateDelayed(16);
        }
    }
}
