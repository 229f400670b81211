/*
 * Builds a dialog from a layout holding a title, two lines of text, a confirm text button and a
 * close image, sized to most of the screen width. The constructor fills in the views and wires up
 * the buttons. Callers then register an OnDialogClickListener to learn how the dialog was closed.
 * The close image and the back key dismiss the dialog before telling the listener, while confirm
 * only reports the click and leaves the dialog open.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * 自定义对话框
 *
 */
public class YiDongDialog extends Dialog {
	private TextView title_name; 
	private TextView text_view1; 
	private TextView text_view2; 
	private TextView btn_ok; 
	private ImageView btn_cancel;

	// 回调接口
	private OnDialogClickListener dialogClickListener;
	private Context context;

	public YiDongDialog(Context context, String title, String content1, String content2,String btnName) {
		super(context);
		this.context = context;
		initalize(title, content1, content2,btnName);
	}

	private void initalize(String title, String content1, String content2,String btnName) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.yidongdialog_layout, null);
		setContentView(view);
		initWindow();
		
		title_name = (TextView) findViewById(R.id.title_name);
		
		text_view1 = (TextView) findViewById(R.id.text_view1);
		text_view2 = (TextView) findViewById(R.id.text_view2);

		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
		context.getResources().getDisplayMetrics();
		
		// An empty or null title keeps the layout's default title text; the button name below
		// follows the same rule.
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}

		// Both content lines are set exactly as given, even when null or empty.
		text_view1.setText(content1);
		text_view2.setText(content2);

		if (!TextUtils.isEmpty(btnName)) {
			btn_ok.setText(btnName);
		}
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm does not dismiss; the listener decides whether to close the dialog.
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogOKClick();
				}
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the listener is called on a dialog that is already closed.
				dismiss();
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogCancelClick();
				}
			}
		});
		
		
		
	}

	private void initWindow() {
		Window dialogWindow = this.getWindow();
		// 设置透明背景
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// viewDialog弹出来的时候，选择输入法显示状态
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The attributes are changed and then written back with setAttributes; a 1080-pixel-wide
		// screen gives an 864-pixel dialog.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
		lp.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕的80%
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	
	public void setOnDialogClickListener(OnDialogClickListener clickListener){
		this.dialogClickListener = clickListener;
	}

	// 按返回键关闭对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			if (dialogClickListener != null) {
				dialogClickListener.onCustomDialogCancelClick();
				// The key is consumed only when a listener exists; otherwise Dialog's own back
				// handling also runs after the dismiss.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 点击事件回调 **/
	public interface OnDialogClickListener {
		void onCustomDialogOKClick();
		/**
		 * Called from both the close image and the back key.
		 */
		void onCustomDialogCancelClick();
	}
	
	
}
