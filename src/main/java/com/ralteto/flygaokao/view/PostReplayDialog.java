/*
 * A centered dialog with a title, one text field and OK and cancel buttons; the constructor
 * inflates the layout, sizes the window and wires the buttons. Both buttons dismiss the dialog
 * before notifying the optional OnDialogClickListener, so without a listener they only close it.
 * Callers preset the text with setEditString and read it with getEditString, typically from
 * onCustomDialogOKClick.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class PostReplayDialog extends Dialog {

    /**
     * Read at click time, so it may be set any time before a button is tapped.
     */
    private OnDialogClickListener dialogClickListener;
    private Context context;
    private TextView title_name;
    private TextView btn_ok, btn_cal;
    private EditText edit_view;


    public PostReplayDialog(Context context, String title) {
        super(context);
        this.context = context;
        // edit_view is assigned here, so getEditString and setEditString work only after
        // construction finishes.
        initalize(title);
    }

    private void initalize(String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.postreplaydialog_layout, null);
        // The content view must be set before initWindow and the findViewById calls so the views
        // exist.
        setContentView(view);
        initWindow();
        title_name = (TextView) findViewById(R.id.title_name);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cal = (TextView) findViewById(R.id.btn_cal);
        edit_view = (EditText) findViewById(R.id.edit_view);
        // An empty or null title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            title_name.setText(title);
        }
        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs, but edit_view still holds
                // its text for getEditString.
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCustomDialogOKClick();
                }
            }
        });
        btn_cal.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCustomDialogCancelClick();
                }
            }
        });
    }

    public String getEditString() {
        return edit_view.getText().toString();
    }

    public void setEditString(String str) {
        edit_view.setText(str);
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //设置窗口背景透明
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  //设置Dialog只有在点击EditText时,才显示输入软键盘
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕
        // On a screen 1080 px wide the dialog becomes 864 px wide.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        lp.gravity = Gravity.CENTER; // 居中显示
        dialogWindow.setAttributes(lp);
    }

    /**
     * Replaces any previous listener; passing null turns the callbacks off.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        void onCustomDialogOKClick();

        void onCustomDialogCancelClick();
    }
}
