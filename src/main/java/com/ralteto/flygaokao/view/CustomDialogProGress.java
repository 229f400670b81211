/*
 * Shows an update download in a dialog from the custom_dialog_progress layout. The constructor
 * fills the fixed texts once; after that, setProgress and setText update only the bar and the
 * status line.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * Download progress dialog for an update: title, description, version, a 0-100 bar and a
 * status text.
 */
public class CustomDialogProGress extends Dialog {
    private final ProgressBar progressBar;
    private final TextView textView;

    public CustomDialogProGress(Context context, String title, String desc, String versionName, String text) {
        super(context);
        // Set before setContentView, because window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_progress);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

        ((TextView) findViewById(R.id.progress_title)).setText(title);
        ((TextView) findViewById(R.id.progress_desc)).setText(desc);
        ((TextView) findViewById(R.id.progress_version)).setText("版本：" + versionName);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // With a maximum of 100, the value given to setProgress reads directly as a percentage;
        // the bar starts empty.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        textView = (TextView) findViewById(R.id.progress_text);
        textView.setText(text);
    }

    /** Percent, 0 to 100. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
