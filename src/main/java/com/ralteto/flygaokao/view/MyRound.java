/*
 * Draws a filled circle behind an inflated child layout holding a text view and a center image,
 * with an optional ring on top. init inflates the layout into this frame and keeps its children,
 * which the setters write straight through to. onDraw reads the color and border fields on each
 * pass but fixes its size at the first draw that has a non-zero width and height.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class MyRound extends FrameLayout {
    private Context mContext;
    private int mBorderThickness = 0;
    private int defaultColor = 0xFFFFFFFF;

    private int bgColorBegin = Color.parseColor("#dddddd");
    private int bgColorEnd = bgColorBegin;

    private int mBorderOutsideColor = 0;
    private int mBorderInsideColor = 0;

    private int defaultWidth = 0;
    private int defaultHeight = 0;
    private TextView text;
    private FrameLayout  group;
    private ImageView img;

    public MyRound(Context context) {
        super(context);
        mContext = context;
        init();
    }



    public MyRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("Recycle")
    private void setViewAttr(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ReachProgressView);
        // 背景渐变色
        setBgColorBegin(array.getColor(R.styleable.ReachProgressView_rp_f_bgColorBegin, bgColorBegin));
    }

    private void init() {
    	group = (FrameLayout) View.inflate(getContext(), R.layout.round_sign_activity, this);
		text = (TextView) group.findViewById(R.id.text);
		img = (ImageView) group.findViewById(R.id.center_img);
        // Fully transparent, so only the circle shows behind the children; onDraw paints before
        // the children are drawn, so the circle sits under the text and image.
        setBackgroundColor(0x00000000);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0)
            return;

        // Only the first non-zero size is cached, so a later resize keeps the old circle center
        // and radius.
        if (defaultWidth == 0) {
            defaultWidth = getWidth();
        }
        if (defaultHeight == 0) {
            defaultHeight = getHeight();
        }

        // 圆形背景
        Paint paint = new Paint();
        paint.setColor(bgColorBegin);// 背景色
        paint.setStyle(Paint.Style.FILL);
        // Integer halves with the width as radius: a 101 by 80 view gets center (50, 40) and
        // radius 50, which reaches past the top and bottom edges.
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, defaultWidth / 2, paint);

        // 画外边框
        if (mBorderThickness != 0 && mBorderOutsideColor != 0) {
            // Uses the smaller side and pulls in by half the stroke, since a stroke is centered on
            // its path: 100 by 120 with thickness 6 gives 50 - 3 = 47, so the ring spans 44 to 50.
            int radius = (defaultWidth < defaultHeight ? defaultWidth : defaultHeight) / 2 - mBorderThickness / 2;
            drawCircleBorder(canvas, radius, mBorderOutsideColor);
        }
    }

    /**
     * 绘制圆形边框
     *
     * @param canvas
     * @param radius
     *            半径
     */
    private void drawCircleBorder(Canvas canvas, int radius, int color) {
    	Paint paint = new Paint();

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // 设置空心
        // 设置绘制的圆的粗细
        paint.setStrokeWidth(mBorderThickness);
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, radius, paint);
    }

    public void setBgColorBegin(int bgColorBegin) {
    	// The end color follows the begin color while the two are equal: with both A,
    	// setBgColorBegin(B) makes both B; after setBgColorEnd(C), changing the begin color leaves
    	// C.
    	if (this.bgColorEnd == this.bgColorBegin)
    		this.bgColorEnd = bgColorBegin;
        this.bgColorBegin = bgColorBegin;
    }

    public void setBgColorEnd(int bgColorEnd) {
        this.bgColorEnd = bgColorEnd;
    }
    
    public void setText(String str) {
    	text.setText(str);
    }
    
    public void setTextColor(int color) {
    	text.setTextColor(color);
    }

	public void setImageResource(int resId) {
		img.setImageResource(resId);
	}
    
	public void setTextSize(float size) {
		text.setTextSize(size);
	}

    /**
     * Only stores the values for the next onDraw; a thickness or color of 0 skips the ring.
     */
    public void setBorder(int width, int colorOut) {
        mBorderThickness = width;
        mBorderOutsideColor = colorOut;
    }
}
