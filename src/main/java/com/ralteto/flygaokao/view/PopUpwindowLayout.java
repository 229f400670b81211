package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Dark rounded bar of text actions (e.g. "复制") for a pop-up menu, with thin dividers between
 * them.
 */
public class PopUpwindowLayout extends LinearLayout {

    public interface OnClickCallback {
        /**
         * @param index child index of the tapped text in viewgroup (dividers count)
         * @param count position of the tapped text in the list given to initViews
         */
        void onItemClick(LinearLayout viewgroup, int index, int count);
    }

    private OnClickCallback clickCallback;

    public PopUpwindowLayout(Context context) {
        super(context);
    }

    public PopUpwindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param vertical true stacks the actions, false puts them in a row
     */
    public void initViews(Context context, List<String> titles, boolean vertical) {
        removeAllViews();
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(4 * density);
        setBackgroundDrawable(bg);
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);
        for (int i = 0; i < titles.size(); i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x66FFFFFF);
                addView(divider, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 1)
                        : new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            final TextView item = new TextView(context);
            item.setText(titles.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onItemClick(PopUpwindowLayout.this, indexOfChild(item), position);
                    }
                }
            });
            addView(item);
        }
    }

    public void setClickListener(OnClickCallback callback) {
        this.clickCallback = callback;
    }
}
