/*
 * Lays out a vertical, right-and-bottom-aligned column and appends a round toggle button after the
 * children from the layout. The toggle flips expanded; update then shows or hides every other
 * child to match and switches the toggle label.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Floating action menu: a round "+" button under the action buttons declared inside it in the
 * layout. The button shows or hides the actions; collapse() hides them.
 */
public class FloatingActionsMenu extends LinearLayout {
    private Button toggle;
    private boolean expanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 56 dp in pixels, e.g. 168 px at density 3, with a quarter of it (42 px) as the gap above
        // the button.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFFFF6600);
        toggle = new Button(getContext());
        toggle.setBackgroundDrawable(round);
        toggle.setTextColor(Color.WHITE);
        toggle.setTextSize(24);
        toggle.setPadding(0, 0, 0, 0);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                update();
            }
        });
        LayoutParams lp = new LayoutParams(size, size);
        lp.topMargin = size / 4;
        addView(toggle, lp);
        // Starts collapsed: the declared actions stay hidden until the first tap.
        update();
    }

    public void collapse() {
        expanded = false;
        update();
    }

    /**
     * Reads toggle, so this works only after onFinishInflate has created it.
     */
    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggle) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        toggle.setText(expanded ? "×" : "+");
    }
}
