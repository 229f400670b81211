/*
 * Shows a payment screen for a recharge. It reads the nickname, balance and amount from the
 * launching Intent and lets the user pick Alipay or WeChat through two checkboxes that the rows
 * keep exclusive. It then posts a create-order request on the shared Volley queue. On success it
 * stores the returned trade number in AppConfig.OrderID, then either opens PayDemoActivity with
 * the order details or hands the prepay fields to WeiXinPay and closes.
 */
package com.ralteto.flygaokao.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.alipay.PayDemoActivity;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.wxapi.WeiXinPay;

import java.util.Map;

public class MyPayActivity extends SecondActivity  implements View.OnClickListener{
	private CustomTitleBarBackControl titleBarBackControl;
	/**
	 * Sent as the request's action parameter and also used as the Volley tag, so a new order
	 * request can cancel a pending one.
	 */
	private static final String DO_CreateTradeOrder2 = "doCreateTradeOrder2";
	TextView mRecharge_num,mRecharge_money,maccount_money;
	String money = "";
	String[] value = new String[2];
	private LinearLayout mChoosePay_Weat_Linaer,mAliPay_Linaer;
	private CheckBox mChoosePay_weat_chebox;
	private CheckBox malipayChebox;
	
	Button mComfirm_Pay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypay);
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // The flag is cleared before finishing, so one setting of it closes this screen on a
		 // single resume only.
		 if(AppConfig.isrefush){
			 AppConfig.isrefush = false;
			 finish();
		}
	}
	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.recharge_titleBar);
		titleBarBackControl.setTitleBackTextViewText("我要支付");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		
		mComfirm_Pay = (Button) findViewById(R.id.Comfirm_Pay);
		mComfirm_Pay.setBackgroundResource(AppUtils.getViewColorResources());
		mComfirm_Pay.setOnClickListener(this);
		
		
		mRecharge_num = (TextView)findViewById(R.id.Recharge_num);
		mRecharge_num.setText(getIntent().getStringExtra("nick"));
		maccount_money = (TextView)findViewById(R.id.account_money);
		maccount_money.setText(getIntent().getStringExtra("accountBalance"));
		
		mRecharge_money = (TextView)findViewById(R.id.Recharge_money);
		mRecharge_money.setText(getIntent().getStringExtra("RechargeMoney"));
		
		// The RechargeMoney extra must be present here. For "50元", splitting on 元 gives ["50"], so
		// money becomes "50". Text without 元 is kept whole.
		money = getIntent().getStringExtra("RechargeMoney");
		value = money.split("元");
		money = value[0];
		
		mChoosePay_Weat_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_Weat_Linaer_mypay);
		mChoosePay_Weat_Linaer.setOnClickListener(this);
		mChoosePay_weat_chebox = (CheckBox) findViewById(R.id.ChoosePay_weat_chebox_mypay);
		
		
		mAliPay_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_AliPay_Linaer_myPay);
		malipayChebox = (CheckBox) findViewById(R.id.ChoosePay_alipay_chebox_myPay);
		mAliPay_Linaer.setOnClickListener(this);
		
		
		mComfirm_Pay = (Button) findViewById(R.id.Comfirm_Pay);
		mComfirm_Pay.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping a row checks its own box and clears the other, so the rows never leave both
		// channels selected.
		case R.id.ChoosePay_AliPay_Linaer_myPay:
			malipayChebox.setChecked(true);
			mChoosePay_weat_chebox.setChecked(false);
			break;
		case R.id.ChoosePay_Weat_Linaer_mypay:
			mChoosePay_weat_chebox.setChecked(true);
			malipayChebox.setChecked(false);
			break;
		case R.id.Comfirm_Pay:
			// Both channels start the same request. The channel is read again from the checkboxes
			// when the request body is built and when the response arrives. With neither checked,
			// only a prompt toast is shown.
			if (malipayChebox.isChecked()) {
				doCreateTradeOrder(money);
			}else if (mChoosePay_weat_chebox.isChecked()) {
				doCreateTradeOrder(money);
			}else{
				ToastMessage.getInstance().showToast(MyPayActivity.this,"请选择支付方式");
			}
			break;
			
		default:
			break;
		}
		
	}
	
	
	/**
	 * fece is the amount without its unit and is sent as the face parameter.
	 */
	private void doCreateTradeOrder(final String fece) {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("订单创建"+response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response, PayJson.class);
							if(json.isSuccess()){
								// Only the first data entry's outTradeNo is stored. An empty list
								// skips both payment branches, but the message toast below still
								// appears.
								if(json.getData().size()>0){
									AppConfig.OrderID = json.getData().get(0).getOutTradeNo();
									
									if (malipayChebox.isChecked()) {
				                        Intent aliIntent = new Intent();
				                        // The title fills both the name and the description. Money
				                        // and order id come from top-level response fields, not
				                        // from the data entry.
				                        aliIntent.putExtra("commodityName",json.getTitle());
				                        aliIntent.putExtra("commodityBewrite",json.getTitle());
				                        aliIntent.putExtra("commodityMoney",json.getMoney());
				                        aliIntent.putExtra("outTradeNo",json.getOrderID());
				                        aliIntent.setClass(MyPayActivity.this, PayDemoActivity.class);
				                        startActivity(aliIntent);
									}
									if (mChoosePay_weat_chebox.isChecked()) {
										// Without a usable WeChat client, a toast is shown and the
										// screen stays open so another channel can be chosen.
										if (AppUtils.isWXAppInstalledAndSupported()){
											WeiXinPay.getInstance().payForWX(MyPayActivity.this, json.getPrepayid(), json.getNoncestr(), json.getTimestamp(), json.getSign());
											finish();
										}else{
											ToastMessage.getInstance().showToast(MyPayActivity.this,getResources().getString(R.string.isisClientValid));
										}
									}
								}
							}else{
								handleJsonCode(json);
							}
							
							// Runs for both success and failure. A parse failure or null result
							// throws first, is caught and printed, and shows no toast.
							AppUtils.showToastMessage(MyPayActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(MyPayActivity.this,getResources().getString(R.string.network_error_toast));
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// payWay is "1" for Alipay and "2" for WeChat and is omitted if neither is
				// checked. Volley calls this when it builds the body, so the current checkbox
				// state is used.
				Map<String, String> map = AppUtils.getDefaultParams(MyPayActivity.this);
				map.put("action",DO_CreateTradeOrder2);
				map.put("face",fece);
				if(malipayChebox.isChecked()){
					map.put("payWay","1");
				}
				if(mChoosePay_weat_chebox.isChecked()){
					map.put("payWay","2");
				}
				
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(DO_CreateTradeOrder2);
		// Cancelling by tag before adding drops any earlier queued create-order request, so
		// repeated taps leave only the latest one to be delivered.
		MyApplication.getHttpQueues().cancelAll(DO_CreateTradeOrder2);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
