/*
 * Wraps a MyRoundLinearLayout and a type label, both taken from an inflated layout, and forwards
 * its setters to the round. The round gets a square size of twice the radius given at
 * construction. Since the round finds its own children only in its setCondition, setCondition here
 * must come before the forwarded setters.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class MyRoundView extends LinearLayout {
    private Context mContext;

    /**
     * Stays 0 with the AttributeSet constructor, which gives the round a 0 by 0 size.
     */
    private int radius = 0;
    
    private MyRoundLinearLayout round;
    private TextView type;
    

    public MyRoundView(Context context, int radius) {
        super(context);
        mContext = context;
        this.radius = radius;
        init();
    }


    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
    	LinearLayout group = (LinearLayout) View.inflate(mContext, R.layout.round_type_layout, this);
    	round = (MyRoundLinearLayout) group.findViewById(R.id.round_group);
    	// A square of side twice the radius: radius 40 gives 80 by 80.
    	LayoutParams params = new LayoutParams(radius * 2, radius * 2);
    	round.setLayoutParams(params);
    	type = (TextView) group.findViewById(R.id.type_text);
    }

	public int getRoundWidth(){
		
		
		// Adds the left offset on both sides: width 80 with left 10 gives 100; before layout
		// getLeft is 0, so this is just the width.
		return round.getLayoutParams().width + 2*round.getLeft();
	}

    public void setTypeText(String str) {
    	type.setText(str);
    }
    
   

    public void setBgColorBegin(int bgColorBegin) {
    	round.setBgColorBegin(bgColorBegin);
    }

    public void setBgColorEnd(int bgColorEnd) {
    	round.setBgColorEnd(bgColorEnd);
    }
  	public void setRoundOnClickListener(OnClickListener listener) {
  		round.setLayoutOnClickListener(listener);
  	}

    public void setText(String str) {
    	round.setText(str);
    }
    
    public void setCenterText(String str) {
    	round.setCenterText(str);
    }

	public void setBottomImageResource(int resId) {
		round.setBottomImageResource(resId);
	}
    
	public void setNoneImageResource(int resId) {
		round.setNoneImageResource(resId);
	}
	
	public void setCondition(int con) {
		round.setCondition(con);
	}

	public void setTextSize(float size) {
		round.setTextSize(size);
	}
}
