/*
 * Builds a confirm dialog from the custom_dialog layout. The constructor fills the title, message
 * and both button texts and routes both buttons to onClick, which passes the tap to the registered
 * listener by button id. Without a listener any button tap closes the dialog; with one, the dialog
 * stays open until the listener closes it.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * Two-button confirm dialog. An empty title hides the title; empty button texts keep the
 * layout's own texts. The buttons only report to the listener, which dismisses the dialog.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onCustomDialogOKClick();

        void onCustomDialogCancelClick();
    }

    private OnDialogClickListener dialogClickListener;

    /**
     * @param leftText  text of the left (cancel) button
     * @param rightText text of the right (OK) button
     */
    public CustomDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context);
        // Must come before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        Window window = getWindow();
        // A transparent window background leaves only the layout's own drawing visible. The width
        // is 80% of the screen, e.g. 864 px on a 1080 px wide screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView contentView = (TextView) findViewById(R.id.dialog_content);
        TextView cancelView = (TextView) findViewById(R.id.dialog_cancel);
        TextView okView = (TextView) findViewById(R.id.dialog_ok);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        // TextUtils.isEmpty is also true for null, so a null text likewise keeps the layout's
        // default.
        if (!TextUtils.isEmpty(leftText)) {
            cancelView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            okView.setText(rightText);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.dialogClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (dialogClickListener == null) {
            dismiss();
        } else if (v.getId() == R.id.dialog_ok) {
            dialogClickListener.onCustomDialogOKClick();
        } else {
            dialogClickListener.onCustomDialogCancelClick();
        }
    }
}
