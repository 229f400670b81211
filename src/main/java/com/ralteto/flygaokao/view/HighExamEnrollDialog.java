/*
 * Shows an ad image in a dialog from the adimage_dialog layout, with its title and OK text hidden.
 * The image, the OK text and the close button all route to onClick. onClick tells the listener
 * cancel for the close button and OK for the others; with no listener set, any of them dismisses
 * the dialog. The title and OK views are protected so a subclass can fill and show them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;

/**
 * Pop-up ad: the ad image with a close button. A tap on the image reports OK, the close button
 * reports cancel; the listener dismisses. An empty URL hides the image.
 */
public class HighExamEnrollDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onCustomDialogOKClick();

        void onCustomDialogCancelClick();
    }

    private OnDialogClickListener dialogClickListener;
    protected final TextView titleView;
    protected final TextView okView;

    public HighExamEnrollDialog(Context context, String imgurl) {
        super(context);
        // Must precede setContentView; the window is then made transparent and 80% of the screen
        // wide.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adimage_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

        ImageView imageView = (ImageView) findViewById(R.id.dialog_ad_image);
        titleView = (TextView) findViewById(R.id.dialog_ad_title);
        okView = (TextView) findViewById(R.id.dialog_ad_ok);
        // Hidden here and shown only by a subclass that sets their texts; the OK click listener
        // below is attached either way.
        titleView.setVisibility(View.GONE);
        okView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(imgurl)) {
            imageView.setVisibility(View.GONE);
        } else {
            // Loads asynchronously through the shared ImageLoader, using the address that
            // AppUtils.InitUrlNoParm builds from imgurl and the context.
            ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(imgurl, context), imageView,
                    AppUtils.getImageLoaderOptions());
        }
        imageView.setOnClickListener(this);
        okView.setOnClickListener(this);
        findViewById(R.id.dialog_ad_close).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.dialogClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (dialogClickListener == null) {
            dismiss();
        } else if (v.getId() == R.id.dialog_ad_close) {
            dialogClickListener.onCustomDialogCancelClick();
        } else {
            dialogClickListener.onCustomDialogOKClick();
        }
    }
}
