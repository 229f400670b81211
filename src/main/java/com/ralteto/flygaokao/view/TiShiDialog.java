/*
 * Builds a centered prompt dialog that fills the title, message, confirm label and an optional
 * remote image only when each argument is non-empty. The constructor runs initalize, which sets
 * the content and then sizes the window before the view lookups, because the image height comes
 * from the width stored there. Presses go to an OnDialogClickListener set afterwards; the confirm
 * press passes the edit_input text, while getEditString and setEditString use the separate
 * edit_view field.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TiShiDialog extends Dialog {
    private Context context;
    private TextView title_name, text_view1, btn_ok;
    private ImageView btn_cancel;
    private EditText edit_view;
    EditText medit_input;
    ImageView  mimage_ad;
    /**
     * Dialog width in pixels, written by initWindow and read right after to size the image; it is
     * 0 before initWindow runs.
     */
    int valuewidth = 0;

    public TiShiDialog(Context context, String title, String content1,
                       String btnName,String imgurl) {
        super(context);
        this.context = context;
        initalize(title, content1, btnName,imgurl);


    }

    private void initalize(String Title, String content1, String BtnName,String imagurl) {

        View view = LayoutInflater.from(context).inflate(R.layout.tishidialog_layout, null);
        setContentView(view);
        // Must come before the image height is computed below, since it is what sets valuewidth.
        initWindow();
        title_name = (TextView) findViewById(R.id.title_name);
        text_view1 = (TextView) findViewById(R.id.text_view1);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        edit_view = (EditText) findViewById(R.id.edit_view);
        medit_input = (EditText) findViewById(R.id.edit_input);

        mimage_ad = (ImageView) findViewById(R.id.image_ad);
        // Keeps the image at a 3.7:1 width-to-height ratio; e.g. a 1080-pixel screen gives width
        // 864 and height 864/3.7 ≈ 233.5, truncated to 233.
        int height = (int)(valuewidth*1/3.7);
        LogUtils.logDebug(valuewidth+"高度"+height);

        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        // Edits the height on the image's existing params object, which must be FrameLayout params
        // for this cast to succeed.
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) mimage_ad.getLayoutParams();
        rightParams.height = height;


        if (!TextUtils.isEmpty(Title))
            title_name.setText(Title);
        if (!TextUtils.isEmpty(content1))
            text_view1.setText(content1);
        if (!TextUtils.isEmpty(BtnName))
            btn_ok.setText(BtnName);
        // An empty or null path skips loading and leaves the layout's own image.
        if(!TextUtils.isEmpty(imagurl)){
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(imagurl,context),mimage_ad,AppUtils.getImageLoaderOptions());
        }
        // The confirm press leaves the dialog open, so the listener decides whether to dismiss;
        // with no listener it does nothing.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    String editString = medit_input.getText().toString();

                    dialogClickListener.onCustomDialogOKClick(editString);//将EditText的值传出去


                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and notifies the listener afterwards.
                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener
                            .onCustomDialogCancelClick();
            }
        });

    }

    public String getEditString() {
        return edit_view.getText().toString();
    }

    public void setEditString(String message) {
        edit_view.setText(message);
    }
    /**
     * Switches to input-and-image mode by showing the input field and image and hiding the title
     * and message.
     */
    public void setImage(){
        medit_input.setVisibility(View.VISIBLE);
        mimage_ad.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.GONE);
        text_view1.setVisibility(View.GONE);
    }
    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // STATE_HIDDEN keeps the keyboard closed on open; ADJUST_PAN pans the window instead of
        // resizing it when the keyboard appears.
        dialogWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = this.context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8

        valuewidth =lp.width;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public interface OnDialogClickListener {
        void onCustomDialogCancelClick();

        void onCustomDialogOKClick(String inputString);
    }

    private OnDialogClickListener dialogClickListener;

    public void setOnDialogClickListener(
            OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
