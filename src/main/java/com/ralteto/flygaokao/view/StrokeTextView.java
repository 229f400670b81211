package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * TextView with a dark outline round its letters, so it stays readable over pictures. The
 * outline is a twin TextView built from the same attributes and drawn first with a stroke.
 */
public class StrokeTextView extends TextView {
    private final TextView outline;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline = new TextView(context, attrs);
        Paint paint = outline.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        outline.setTextColor(0x99000000);
        outline.setBackgroundDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.equals(outline.getText(), getText())) {
            outline.setText(getText());
        }
        outline.setGravity(getGravity());
        outline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        outline.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
        outline.layout(0, 0, getWidth(), getHeight());
        outline.draw(canvas);
        super.onDraw(canvas);
    }
}
