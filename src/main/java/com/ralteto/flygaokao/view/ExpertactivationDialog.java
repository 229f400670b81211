/*
 * Shows a centred dialog, 80% of the screen width on a transparent background, with an image
 * loaded from a URL, an OK button, a cancel button and a close image. The constructor inflates the
 * layout, sizes the window, then sizes the image from that window width and wires the clicks. None
 * of the three clicks dismisses the dialog; each only calls the listener set by
 * setOnDialogClickListener. The cancel button and the close image both report
 * onCustomDialogCancelClick.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 专家激活弹出
 */
public class ExpertactivationDialog extends Dialog {
	private Context context;
	private TextView btn_cancel;
	private TextView btn_ok;
	 ImageView mimage_ad,finish_img;

	public interface OnDialogClickListener {
		void onCustomDialogOKClick();
		void onCustomDialogCancelClick();
	}

	private OnDialogClickListener dialogClickListener;

	/**
	 * A null or empty ok label keeps the button text from the layout.
	 */
	public ExpertactivationDialog(Context context, String ok,String imgurl) {
		super(context);
		this.context = context;
		initalize(ok,imgurl);
	}
	/**
	 * Dialog width in pixels. It stays 0 until initWindow sets it, so initWindow must run before
	 * the image height is computed from it.
	 */
	int valuewidth=0;
	private void initalize(String ok,String imgurl) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.expertactivation_layout, null);
		setContentView(view);

		initWindow();
		btn_ok = (TextView) findViewById(R.id.btn_ok_expert);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel_expert);
		finish_img = (ImageView) findViewById(R.id.btn_cancelExpertDialog);
		mimage_ad=(ImageView) findViewById(R.id.image_adExpert);
		// The image height is 1.5 times the dialog width. For example, a 1080 px screen gives
		// (int)(1080 * 0.8) = 864, and the height is 864 * 3 / 2 = 1296 in integer arithmetic.
		int height=valuewidth*3/2;
		LogUtils.logDebug(valuewidth+"高度"+height);
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The cast requires the image's parent in expertactivation_layout to be a FrameLayout; the
		// height is written into the existing params object.
		android.widget.FrameLayout.LayoutParams params=(android.widget.FrameLayout.LayoutParams) mimage_ad.getLayoutParams();
		params.height= height;
		if (!TextUtils.isEmpty(ok)) {
			btn_ok.setText(ok);
		}
		// With an empty URL nothing is loaded. Otherwise the URL is built through
		// AppUtils.InitUrlNoParm and shown by Universal Image Loader with the shared options.
		if(!TextUtils.isEmpty(imgurl))
			ImageLoader.getInstance().displayImage(AppUtils.InitUrlNoParm(imgurl,context), mimage_ad, AppUtils.getImageLoaderOptions());
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after this callback, so closing it is left to the
				// listener.
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogOKClick();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogCancelClick();
				}
			}
		});

		// The close image reports the same cancel callback as the cancel button.
		finish_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogCancelClick();
				}
			}
		});

	}

	private void initWindow() {

		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 按屏幕宽度设置dialog大小

		int screenWidth = dm.widthPixels;
		lp.width = (int) (screenWidth * 0.8); // 宽度
		valuewidth=lp.width;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

	}

	public void setOnDialogClickListener(OnDialogClickListener clickListener) {
		this.dialogClickListener = clickListener;
	}

}
