/*
 * Button that swaps between a pressed and a normal background while touched, with both backgrounds
 * supplied by the caller. Until setBackColor or setBackgDrawable is called, both drawables are
 * null. The null-ignoring setBackgroundDrawable override then keeps the initial transparent
 * background in place during touches. onTouchEvent switches backgrounds and then defers to Button,
 * except when a finger lifts outside the bounds.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ralteto.flygaokao.R;

/*
 * 自定义button
 * */
public class CustomButton extends Button {
    private Context context;

    public CustomButton(Context context) {
        // Delegates with null attributes so both constructors share Init.
        this(context, null);
    }

    private Drawable drawableDown = null;
    private Drawable drawableUp = null;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
    }

    private void Init() {
        setBackgroundResource(R.color.bg_transparency);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setBackgroundDrawable(drawableDown);
                break;
            // Sliding outside the bounds while still pressed restores the normal background before
            // the finger lifts.
            case MotionEvent.ACTION_MOVE:
                if (event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth()
                        || event.getY() > getHeight()) {
                    this.setBackgroundDrawable(drawableUp);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.setBackgroundDrawable(drawableUp);
                // Returning false here skips Button's own handling of a release that ends outside
                // the view.
                if (event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth()
                        || event.getY() > getHeight()) {
                    return false;
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes ARGB color ints, not resource ids. The normal color is applied at once.
     */
    public void setBackColor(int apressColor, final int adefaultColor) {
        drawableDown = new ColorDrawable(apressColor);
        drawableUp = new ColorDrawable(adefaultColor);
        this.setBackgroundDrawable(drawableUp);
    }

    public void setBackgDrawable(Drawable apressDrawable, Drawable adefaultDrawable) {
        drawableDown = apressDrawable;
        drawableUp = adefaultDrawable;
        this.setBackgroundDrawable(drawableUp);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Null is ignored, so an unset pressed or normal drawable leaves the current background in
        // place.
        if (background != null)
            super.setBackgroundDrawable(background);
    }
}
