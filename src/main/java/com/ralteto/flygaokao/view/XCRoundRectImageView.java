/*
 * Overrides the drawShape hook of CircleImageView so that the shape filled with the given paint is
 * a w by h rectangle with rounded corners.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView that draws its image centre-cropped into a rectangle with 6dp rounded corners.
 */
public class XCRoundRectImageView extends CircleImageView {
    private final float radius;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp is converted to pixels once; at density 2 the corner radius is 12 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, int w, int h) {
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
    }
}
