/*
 * Builds a comment-entry dialog with an optional banner image, a text field, a confirm button and
 * a close icon, and reports taps through OnDialogClickListener. All setup runs in the constructor:
 * initalize sets the content, sizes the window via initWindow, then sizes the banner from the
 * width initWindow computed. Confirm hands the typed text to the listener and leaves the dialog
 * open. The close icon dismisses the dialog first and then notifies the listener.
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
import android.view.ViewGroup;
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

public class CommentDialog extends Dialog {
    private Context context;

    private TextView btn_ok;
    private ImageView btn_cancel;
    EditText medit_input;
    ImageView mimage_ad;
    /**
     * Window width in pixels, filled by initWindow; it is 0 until then.
     */
    int valuewidth = 0;
    /**
     * Optional; both buttons check it for null before calling it.
     */
    private OnDialogClickListener dialogClickListener;

    public CommentDialog(Context context, String btnName, String imgurl) {
        super(context);
        this.context = context;
        initalize(btnName, imgurl);
    }

    private void initalize(String btnName, String imagurl) {
        View v = LayoutInflater.from(context).inflate(R.layout.commentdialog_layout, null);
        this.setContentView(v);
        // Must run before the height calculation below, since it fills valuewidth.
        initWindow();
        btn_ok = (TextView) findViewById(R.id.btn_ok_commentdialog);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancelCommentDialog);
        medit_input = (EditText) findViewById(R.id.edit_input_commentdialog);
        mimage_ad = (ImageView) findViewById(R.id.image_ad);
        // Banner height is the window width divided by 3.7. On a 1080-pixel-wide screen the width
        // is 864, and the height is (int) 233.5 = 233.
        int height = (int) (valuewidth * 1 / 3.7);
        LogUtils.logDebug(valuewidth + "高度" + height);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The object built just above is replaced by the image's own params, and the new height is
        // written into that existing object. The cast requires the image's parent in the layout to
        // be a FrameLayout.
        params=(FrameLayout.LayoutParams) mimage_ad.getLayoutParams();
        params.height=height;
        // An empty or null label keeps the button text from the layout.
        if (!TextUtils.isEmpty(btnName))
            btn_ok.setText(btnName);
        if (!TextUtils.isEmpty(imagurl)) {
            // AppUtils turns the path into a full URL, and Universal Image Loader loads it into
            // the banner asynchronously.
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(imagurl, context), mimage_ad, AppUtils.getImageLoaderOptions());
        } else {
            mimage_ad.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog; the listener decides when to close it.
                if (dialogClickListener != null)
                    dialogClickListener.onCustomDialogOKClick(medit_input.getText().toString());
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener already sees the dialog closed.
                dismiss();
                if (dialogClickListener != null)
                    dialogClickListener.onCustomDialogCancelClick();
            }
        });

    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the keyboard hidden when the dialog opens, and pans the window rather than
        // resizing it when the keyboard appears.
        dialogWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        // Kept so initalize can derive the banner height from it.
        valuewidth = lp.width;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.dialogClickListener = clickListener;
    }

    /**
     * Callbacks for the two buttons. The input argument is the EditText content at the moment
     * confirm is tapped.
     */
    public interface OnDialogClickListener {
        void onCustomDialogCancelClick();

        void onCustomDialogOKClick(String input);
    }
}
