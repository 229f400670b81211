/*
 * A dialog with a title, two text lines, an input field, an OK text button and a cancel image. All
 * views and texts are set up in the constructor, and the window is sized to 80% of the screen
 * width and centered. Either button dismisses the dialog first and then notifies an optional
 * OnDialogClickListener. The caller reads or presets the input through getEditString and
 * setEditString.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class BaoMingDialog extends Dialog {

    private Context context;
    private TextView title_name;
    private TextView text_view1;
    private TextView text_view2;
    private EditText edit_view;
    private TextView btn_ok;
    private ImageView btn_cancel;

    /**
     * Optional; when it is null, the buttons still dismiss the dialog.
     */
    private OnDialogClickListener dialogClickListener;

    // call this to set click
    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * The content is built in the constructor, so getEditString and setEditString already work
     * before show().
     */
    public BaoMingDialog(Context context, String title, String content1, String content2) {
        super(context);
        this.context = context;
        initalize(title, content1, content2);
    }

    private void initalize(String title, String content1, String content2) {

        final View view = LayoutInflater.from(context).inflate(R.layout.baomingdialog_layout, null);
        setContentView(view);
        // initWindow runs after setContentView and changes the window background, keyboard mode,
        // width and gravity.
        initWindow();

        title_name = (TextView) findViewById(R.id.title_name);
        text_view1 = (TextView) findViewById(R.id.text_view1);
        text_view2 = (TextView) findViewById(R.id.text_view2);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        edit_view = (EditText) findViewById(R.id.edit_view);

        // An empty or null text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            title_name.setText(title);
        }

        if (!TextUtils.isEmpty(content1)) {
            text_view1.setText(content1);
        }

        if (!TextUtils.isEmpty(content2)) {
            text_view2.setText(content2);
        }

        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. Dismissing does not clear
                // edit_view, so the callback can still read getEditString.
                dismiss();

                if (dialogClickListener != null) {
                    dialogClickListener.onCustomDialogOKClick();
                }
            }
        });

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (dialogClickListener != null) {
                    dialogClickListener.onCustomDialogCancelClick();
                }
            }
        });
    }
    public String getEditString(){
        return edit_view.getText().toString();
    }
    public void setEditString(String str){
        edit_view.setText(str);
    }
    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog first appears.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//关键位，设置键盘弹起时，Dialog随之弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen width, truncated to an int; for example, 1080 px gives 864
        // px. Height is left as the window had it.
        lp.width = (int) (dm.widthPixels * 0.80); // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * OK fires for btn_ok and cancel for the btn_cancel image, each after the dialog is dismissed.
     */
    public interface OnDialogClickListener {

        public void onCustomDialogOKClick();

        public void onCustomDialogCancelClick();
    }

}
