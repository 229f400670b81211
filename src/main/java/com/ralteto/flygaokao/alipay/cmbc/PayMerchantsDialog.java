/*
 * Builds the password prompt shown before a card payment: a title, the product name, the price, an
 * optional card line and a secure digit field. Each constructor stores its arguments first and
 * then calls init, which inflates the layout, sizes the window and fills the views from those
 * stored fields, so the fields must be set before init runs. Callers attach their own handler for
 * a finished password through setCompleListener. The dialog is not cancelable, so it closes
 * through its cancel icon or when the caller dismisses it.
 */
package com.ralteto.flygaokao.alipay.cmbc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.SecurityPasswordEditText;

public class PayMerchantsDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private TextView titleView;
	private ImageView cancel;
	private TextView commodity_name;
	private TextView commodity_price;
	private ImageView bank_head;
	private TextView bank_detail;
	
	private SecurityPasswordEditText passwordEditText;
	
	/**
	 * Default title, kept when the title argument is null or empty.
	 */
	private String dialogTitle = "输入支付密码";
	
	/**
	 * While this is empty, setUpView leaves the bank detail line unset.
	 */
	private String cardNo = "";
	private String commodityName;
	private String commodityPrice = "";
	
	public PayMerchantsDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PayMerchantsDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public PayMerchantsDialog(Context context,String title, String name, String price) {
		super(context);
		mContext = context;
		// TextUtils.isEmpty treats null and "" the same way.
		dialogTitle = (TextUtils.isEmpty(title) ? dialogTitle : title);	
		commodityName = name;
		commodityPrice = price;
		init();
	}
	
	public PayMerchantsDialog(Context context,String title, String cardNo, String name, String price) {
		super(context);
		mContext = context;
		dialogTitle = (TextUtils.isEmpty(title) ? dialogTitle : title);	
		this.cardNo = cardNo;
		commodityName = name;
		commodityPrice = price;
		init();
	}
	
	protected PayMerchantsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}
	
	private void init(){
		// The back key and taps outside the dialog do not dismiss it.
		setCancelable(false);
		// The layout is inflated through ActionActivity, and the views are then looked up through
		// that same object.
		ActionActivity actionActivity = new ActionActivity(getContext(),R.layout.dialog_merchants_pay, null);
		setContentView(actionActivity.getView());
		initWindow();

		titleView = (TextView) actionActivity.findViewById(R.id.dialog_title);
		cancel = (ImageView) actionActivity.findViewById(R.id.cancel);
		commodity_name = (TextView) actionActivity.findViewById(R.id.commodity_name);
		commodity_price = (TextView) actionActivity.findViewById(R.id.commodity_price);
		bank_head = (ImageView) actionActivity.findViewById(R.id.bank_head);
		bank_detail = (TextView) actionActivity.findViewById(R.id.bank_detail);
		passwordEditText = (SecurityPasswordEditText) actionActivity.findViewById(R.id.bank_password);
		
		// This must follow the lookups above because it writes into those views.
		setUpView();
		setListener(actionActivity);
		
	}
	
	private void setUpView(){
		titleView.setText(dialogTitle);
		commodity_name.setText(commodityName);
		commodity_price.setText(getYuan(commodityPrice));
		if(!TextUtils.isEmpty(cardNo)){
			//后四位
			String detail = "招商银行 (尾号"+cardNo.substring((cardNo.length() > 4 ? cardNo.length()-4 : 0))+") -信用卡";
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(detail);
			// The span runs from the first '(' through the first ')', so only the bracketed tail
			// part, such as "(尾号0123)", is coloured.
			stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_title_bg)),detail.indexOf("("),detail.indexOf(")")+1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
			bank_detail.setText(stringBuilder);
		}
	}
	
	private void setListener(ActionActivity actionActivity){
		cancel.setOnClickListener(this);
		actionActivity.findViewById(R.id.pay_bank).setOnClickListener(this);
		// Starts with a listener that does nothing; setCompleListener replaces it with the
		// caller's handler.
		passwordEditText.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
			
			@Override
			public void onNumCompleted(String num) {
			}
		});
		
	}

	private String getYuan(String money){
		// Prefixes the yuan sign; "0.01" becomes "￥0.01", and a null price becomes "￥null" through
		// string concatenation.
		return "￥"+money;
	}
	
	private void initWindow(){
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Keeps the soft keyboard hidden when the dialog opens and pans the window instead of
		// resizing it.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 设置Window的属性
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getResources().getDisplayMetrics();  
	  	// The dialog is 90% of the screen width; on a 1080-pixel-wide screen, for example, it is
	  	// 972 pixels wide.
	  	lp.width = (int) (d.widthPixels * 0.90);// 宽度设置为屏幕的0.9  
		lp.gravity = Gravity.TOP;
		// With top gravity, this offset places the dialog 80 pixels below the top of the screen.
		lp.y = 80;
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public void setCancelOnClickListener(View.OnClickListener onClickListener){
		// This replaces the dialog itself as the cancel listener, so the built-in dismiss in
		// onClick no longer runs for that icon.
		cancel.setOnClickListener(onClickListener);
	}
	
	public void setCompleListener(SecurityPasswordEditText.SecurityEditCompleListener listener){
		passwordEditText.setSecurityEditCompleListener(listener);
	}

}
