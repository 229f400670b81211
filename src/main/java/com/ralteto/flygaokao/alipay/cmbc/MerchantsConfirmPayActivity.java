/*
 * Takes a bank card number, asks for a payment password and then opens a payment page built from
 * the order fields. pay(View) trims and checks the number with Utils.isBankCard, then posts
 * PAY_FLAG to the handler, which shows a PayMerchantsDialog with the card's last digits, the
 * product name and the amount. When the dialog's password field reports a completed entry, the
 * dialog closes and pay(String) turns the order fields into a query string and hands it to
 * gotoActivity. The order name, description, amount and trade number come from intent extras that
 * PayMerchantsActivity copies across.
 */
package com.ralteto.flygaokao.alipay.cmbc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.Utils;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.SecurityPasswordEditText;
import com.ralteto.flygaokao.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MerchantsConfirmPayActivity extends SecondActivity {

	/**
	 * The only message code the handler acts on; it triggers the password dialog.
	 */
	private final int PAY_FLAG = 1;

	/**
	 * Set by pay(View) from the trimmed input and shown in the dialog.
	 */
	private String cardNo = "";

	private EditText bank_account;

	private String commodityName = "";

	private String commodityDescribe = "";

	/**
	 * Kept as the raw extra string and used as-is for the Amount field and the dialog price.
	 */
	private String commodityMoney = "";

	private String outTradeNo = "";

	private PayMerchantsDialog payDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchants_confirm_pay);
		super.onCreate(savedInstanceState);
		addTitleBar();
		initView();
	}

	private void initView() {
		setThisTitle("招商银行一网通支付");

		commodityName = getIntent().getStringExtra("commodityName");
		commodityDescribe = getIntent().getStringExtra("commodityBewrite");
		commodityMoney = getIntent().getStringExtra("commodityMoney");
		outTradeNo = getIntent().getStringExtra("outTradeNo");

		bank_account = (EditText) findViewById(R.id.bank_account);
		findViewById(R.id.pay_confirm).setBackgroundResource(
				AppUtils.getViewColorResources());
	}
	
	private void setListener(){
		bank_account.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				LogUtils.logError("onTextChanged -charSequence=" + charSequence+ "- start="+start+"-before="+before+"-count="+count);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				LogUtils.logError("beforeTextChanged -charSequence=" + charSequence+ "- start="+start+"count="+count+"after="+after);
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				LogUtils.logError(String.valueOf(editable));
				
			}
		});
	}

	/**
	 * A Handler created with no Looper argument binds to the thread that builds the activity, so
	 * the dialog is created on the UI thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case PAY_FLAG:
					// This constructor takes the card number, so the dialog shows the card's last
					// four digits.
					payDialog = new PayMerchantsDialog(context, "请输入一网通支付密码", cardNo, commodityName, commodityMoney);
					payDialog.show();
					// Registered after show; it replaces the dialog's own no-op completion
					// listener.
					payDialog.setCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
						@Override
						public void onNumCompleted(String num) {
							payDialog.dismiss();
							// Passing a String selects the private pay overload, not the View one.
							pay(num);
						}
					});
					break;
			}
		}
	};

	public void pay(View v) {
		cardNo = bank_account.getText().toString().trim();
		// Input that fails the card check only shows a toast, and no dialog appears.
		if(Utils.isBankCard(cardNo)) {
			Message message = new Message();
			message.what = PAY_FLAG;
			handler.sendMessage(message);
		}else {
			showToast("格式不正确");
		}
	}


	private void pay(String pwd){
		// Gives a 14-digit local timestamp running from the year down to the second, used as the
		// order date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataString = sdf.format(new Date());
		LogUtils.logError(dataString);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://61.144.248.29:801/netpayment/BaseHttp.dll?PrePayEUserP?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String request) {
						LogUtils.logError(request);
						Intent to = new Intent(MerchantsConfirmPayActivity.this,WebViewActivity.class);
						to.putExtra("titleType", "hasTitle");
						to.putExtra("content", request);
						((BaseActivity)context).startActivityForResult(to, 1);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}){

			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<>();
				//商户代码
				map.put("BranchID","1234");
				//客户号
				map.put("CoNo","123456");
				// 定单号
				map.put("BillNo","2016464956");
				// 交易金额
				map.put("Amount","0.01");
				// 定单日期
				map.put("Date",dataString);
				// 定单有效期小时数
				map.put("ExpireTimeSpan","");
				// 商户送货URL
				map.put("MerchantUrl","");
				// 商户送货参数
				map.put("MerchantPara","");
				// 商户自用字段
				map.put("MerchantCode","");

				// 汇款成功确认的后台接口URL
				map.put("MerchantRetUrl","");
				// 后台接口参数
				map.put("MerchantRetPara","");

				String strUrl = "http://61.144.248.29:801/netpayment/BaseHttp.dll?PrePayEUserP??";
				for (String key :map.keySet()){
					strUrl += key + "=" + map.get(key)+"&";
				}
				if(map.size() > 1)
					strUrl.substring(0,strUrl.length()-2);
				LogUtils.logError(strUrl);


				return map;
			}
		};

		// Builds the query fields from the trade number, the amount and the timestamp. HashMap
		// gives no fixed order, so the order of keys in the query is not defined.
		Map<String,String> map = new HashMap<>();
		//商户代码
		map.put("BranchID","1234");
		//客户号
		map.put("CoNo","123456");
		// 定单号
		map.put("BillNo",outTradeNo);
		// 交易金额
		map.put("Amount",commodityMoney);
		// 定单日期
		map.put("Date",dataString);
		// 定单有效期小时数
		map.put("ExpireTimeSpan","");
		// 商户送货URL
		map.put("MerchantUrl","");
		// 商户送货参数
		map.put("MerchantPara","");
		// 商户自用字段
		map.put("MerchantCode","");

		// 汇款成功确认的后台接口URL
		map.put("MerchantRetUrl","");
		// 后台接口参数
		map.put("MerchantRetPara","");

		String strUrl = "http://61.144.248.29:801/netpayment/BaseHttp.dll?PrePayEUserP?";
		// Each entry is appended as key=value& without URL encoding, so an empty value becomes
		// "key=&".
		for (String key :map.keySet()){
			strUrl += key + "=" + map.get(key)+"&";
		}
		// The map always holds eleven entries here, so the trailing '&' is always removed; for
		// example "A=1&B=2&" becomes "A=1&B=2".
		if(map.size() > 1)
			strUrl = strUrl.substring(0,strUrl.length()-1);
		LogUtils.logError(strUrl);

		// Hands the assembled URL and a page title to the base class's gotoActivity.
		gotoActivity("100", "招商银行手机支付", strUrl, "");
	}

}
