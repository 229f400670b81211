/*
 * Shows a dialog with a text and one button, sized to 80 % of the screen width and centered on a
 * transparent window background; the button dismisses the dialog and then calls an optional
 * listener.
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
import android.widget.Button;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

public class MoNiDialog extends Dialog {
	private Context context;
	private TextView moni_txt;
	private Button kaishimoni;

	private OnDialogClickListener moniClickListener;

	public MoNiDialog(Context context, String content) {
		super(context);
		this.context = context;
		initalize(content);
	}

	private void initalize(String content) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.monidialog_layout, null);
		this.setContentView(view);
		initWindow();

		moni_txt = (TextView) findViewById(R.id.moni_txt);
		kaishimoni = (Button) findViewById(R.id.kaishimoni);

		// Null or empty content keeps the layout's own text.
		if (!TextUtils.isEmpty(content)) {
			moni_txt.setText(content);
		}

		kaishimoni.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set at any point before the
				// click.
				dismiss();
				if (moniClickListener != null) {
					moniClickListener.onCustomDialogOKClick();
				}
			}
		});
	}

	private void initWindow() {
		Window dialogWindow = this.getWindow();
		// Transparent, so only the inflated layout's own background shows.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// A 1080 px wide screen gives an 864 px wide dialog.
		lp.width = (int) (d.widthPixels * 0.8);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

	}

	public void setOnMoNiClickListener(OnDialogClickListener clickListener) {
		this.moniClickListener = clickListener;
	}

	public interface OnDialogClickListener {
		public void onCustomDialogOKClick();
	}
}
