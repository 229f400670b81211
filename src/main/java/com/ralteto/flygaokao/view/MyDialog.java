/*
 * Hosts a caller-built view in a plain dialog with no title bar and a transparent window.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog showing the given view, 85% of the screen wide, on a transparent window.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View view) {
        super(context);
        // Must come before setContentView. The width is then 85% of the screen, e.g. 918 px on a
        // 1080 px wide screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(lp);
    }
}
