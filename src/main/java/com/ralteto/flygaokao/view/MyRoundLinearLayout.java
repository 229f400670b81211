/*
 * Draws a filled circle behind one of two inflated layouts and switches which child views show,
 * based on whether the round text is empty. The constructors inflate nothing: setCondition picks
 * the type and runs init, which inflates the matching layout and finds the children. Every setter
 * and the onDraw branch for the second type use those children, so setCondition has to run first.
 * setText invalidates, so the next onDraw re-picks the fill color and visibilities from the new
 * text.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class MyRoundLinearLayout extends LinearLayout {
    
	private Context mContext;
    private int mBorderThickness = 0;
    private int defaultColor = 0xFFFFFFFF;

    private int bgColorBegin = Color.parseColor("#dddddd");
    private int bgColorEnd = bgColorBegin;

    private int mBorderOutsideColor = 0;
    private int mBorderInsideColor = 0;

    private int defaultWidth = 0;
    private int defaultHeight = 0;
    
    private LinearLayout container;
    private ImageView none;
    private TextView  text;
    private TextView  center_text;
    private ImageView image;
    
    /**
     * Selects the layout and the drawing rules; TYPE_ONE by default, but nothing is inflated until
     * setCondition.
     */
    private int condition = 1;
    
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public MyRoundLinearLayout(Context context) {
        super(context);
        mContext = context;
    }



    public MyRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private void init() {
    	// Both cases find the same four ids, so each layout must contain all of them; any other
    	// condition value leaves the child fields as they were.
    	switch (condition) {
    	case TYPE_ONE:
	    	// View.inflate with this as root attaches the layout, so each call adds another copy
	    	// of its children to this group.
	    	container = (LinearLayout) View.inflate(mContext, R.layout.round_layout, this);
	    	
			none = (ImageView) container.findViewById(R.id.none_sel);
	    	text = (TextView) container.findViewById(R.id.round_text);
	    	center_text = (TextView) container.findViewById(R.id.center_text);
	    	image = (ImageView) container.findViewById(R.id.bottom_image);
	    	break;
    		
    	case TYPE_TWO:
    		container = (LinearLayout) View.inflate(mContext, R.layout.round_volunteer, this);
	    	
			none = (ImageView) container.findViewById(R.id.none_sel);
	    	text = (TextView) container.findViewById(R.id.round_text);
	    	center_text = (TextView) container.findViewById(R.id.center_text);
	    	image = (ImageView) container.findViewById(R.id.bottom_image);
	    	break;
    	}
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0)
            return;

        if (defaultWidth == 0) {
            defaultWidth = getWidth();
        }
        if (defaultHeight == 0) {
            defaultHeight = getHeight();
        }

        // 圆形背景
        Paint paint = new Paint();
        
        switch (condition) {
        case TYPE_ONE:
        	// Empty text means nothing is filled in: fill with bgColorBegin and show the
        	// placeholder image and center text; any text switches to bgColorEnd and shows the
        	// bottom image instead. If text is null, no branch runs and the paint keeps its
        	// default color.
        	if (text != null && text.getText().toString().equals("")) {
        		paint.setColor(bgColorBegin);
        		none.setVisibility(VISIBLE);
        		center_text.setVisibility(VISIBLE);
        		image.setVisibility(GONE);
        	} else if (text != null) {
        		paint.setColor(bgColorEnd);
        		none.setVisibility(GONE);
        		center_text.setVisibility(GONE);
        		image.setVisibility(VISIBLE);
        	}
        	break;
        case TYPE_TWO: 
        	// The second type has no null check and differs only in the center text: it is hidden
        	// when the text is empty and shown once text exists.
        	if (text.getText().toString().equals("")) {
        		paint.setColor(bgColorBegin);	
        		none.setVisibility(VISIBLE);
        		center_text.setVisibility(GONE);
        		image.setVisibility(GONE);
        	} else {
        		paint.setColor(bgColorEnd);
        		none.setVisibility(GONE);
        		center_text.setVisibility(VISIBLE);
        		image.setVisibility(VISIBLE);
        	}
        	
        	break;
        }
        paint.setStyle(Paint.Style.FILL);
        // Same circle as the first type: the radius is half the cached width, for example 120 wide
        // gives center x 60 and radius 60.
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, defaultWidth / 2, paint);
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
        paint.setAntiAlias(true);// 设置是否抗锯齿
        paint.setFilterBitmap(true);// 设置是否对位图进行滤波处理
       paint.setDither(true);// 设定是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // 设置空心
        // 设置绘制的圆的粗细
        paint.setStrokeWidth(mBorderThickness);
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, radius, paint);
    }

    public void setBgColorBegin(int bgColorBegin) {
    	// The end color tracks the begin color while both are still equal, so one call sets both
    	// until setBgColorEnd gives a different end.
    	if (this.bgColorEnd == this.bgColorBegin)
    		this.bgColorEnd = bgColorBegin;
        this.bgColorBegin = bgColorBegin;
    }

    public void setBgColorEnd(int bgColorEnd) {
        this.bgColorEnd = bgColorEnd;
    }
    
	public void setLayoutOnClickListener(OnClickListener listener) {
		container.setOnClickListener(listener);
	}

    public void setText(String str) {
    	text.setText(str);
    	// Redraw so onDraw swaps the fill color and child visibilities for the new text.
    	invalidate();
    }
    
    public void setCenterText(String str) {
    	center_text.setText(str);
    	
    }

	public void setBottomImageResource(int resId) {
		image.setImageResource(resId);
	}
	
	public void setNoneImageResource(int resId) {
		none.setImageResource(resId);
	}
    
	/**
	 * Must be called before the other setters, because init is the only place the child views are
	 * found.
	 */
	public void setCondition(int con) {
		this.condition = con;
		init();
	}
	public void setTextSize(float size) {
		text.setTextSize(size);
	}
}
