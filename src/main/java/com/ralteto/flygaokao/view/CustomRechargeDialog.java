/*
 * Shows a centred dialog, 70% of the screen width on a transparent background, where the user
 * types a recharge amount and then confirms or cancels. The constructor inflates the layout, sizes
 * the window, then finds the field and both buttons and wires their clicks. Each button first
 * dismisses the dialog and then, if a listener was set through setOnDialogClickListener, reports
 * either the typed text or the cancel.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * 自定义充值弹出
 */
public class CustomRechargeDialog extends Dialog {
	private Context context;
	private TextView cancelBtn;
	private TextView okBtn;
	private EditText contentTv;
	private ListView mshowContent;

	public interface OnDialogClickListener {
		void onCustomDialogOKClick(String number);

		void onCustomDialogCancelClick();
	}

	private OnDialogClickListener dialogClickListener;

	/**
	 * A null or empty cancel or ok label keeps the button text from the layout.
	 */
	public CustomRechargeDialog(Context context, String cancel, String ok) {
		super(context);
		this.context = context;
		initalize(cancel, ok);
	}

	private void initalize(String cancel, String ok) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.customrecharge_layout, null);
		setContentView(view);

		initWindow();

		contentTv = (EditText) findViewById(R.id.edit_customrecharge);
		okBtn = (TextView) findViewById(R.id.btn_ok);
		cancelBtn = (TextView) findViewById(R.id.btn_cancel);

		 
		if (!TextUtils.isEmpty(cancel)) {
			cancelBtn.setText(cancel);
		}
		if (!TextUtils.isEmpty(ok)) {
			okBtn.setText(ok);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the callback finds it
				// already closed; with no listener set, a click only closes it.
				dismiss();
				if (dialogClickListener != null) {
					// The raw field content is passed on with no trimming or number check, so it
					// can be empty or not a number at all.
					String number=contentTv.getText().toString();
					dialogClickListener.onCustomDialogOKClick(number);
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (dialogClickListener != null) {
					dialogClickListener.onCustomDialogCancelClick();
				}
			}
		});
	}
 

	public void setOnDialogClickListener(OnDialogClickListener clickListener) {
		this.dialogClickListener = clickListener;
	}

	private void initWindow() {

		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The keyboard stays hidden when the dialog opens, and the window pans instead of resizing
		// when the keyboard appears.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 按屏幕宽度设置dialog大小

		int screenWidth = dm.widthPixels;
		// For example, a 1080 px wide screen gives (int)(1080 * 0.7) = 756 px; the cast drops any
		// fraction, and the height is left as the window already had it.
		lp.width = (int) (screenWidth * 0.7); // 宽度
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

	}

}
