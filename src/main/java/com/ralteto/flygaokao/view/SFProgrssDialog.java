/*
 * Builds a modal loading indicator entirely in code: the constructor lays out a vertical box with
 * a spinner and a hidden message line, and setMessage later fills or hides that line.
 * createProgrssDialog is a shortcut that passes theme 0.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner over a rounded dark box, with an optional message below it.
 */
public class SFProgrssDialog extends Dialog {
    private TextView messageView;

    public SFProgrssDialog(Context context, int theme) {
        super(context, theme);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        box.setBackgroundDrawable(bg);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        messageView.setVisibility(View.GONE);
        box.addView(messageView);
        setContentView(box);
        // Making the window itself transparent leaves only the rounded box visible, with no dialog
        // frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Only taps outside the box are stopped from dismissing it here.
        setCanceledOnTouchOutside(false);
    }

    public static SFProgrssDialog createProgrssDialog(Context context) {
        return new SFProgrssDialog(context, 0);
    }

    public SFProgrssDialog setMessage(String msg) {
        messageView.setText(msg);
        // Null or empty text hides the line so the box shows the spinner alone; returning this
        // lets callers chain setMessage before show().
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates the result; at density 1.5, 20dp gives 30 px of
        // padding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
