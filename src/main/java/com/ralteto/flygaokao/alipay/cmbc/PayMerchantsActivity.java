/*
 * Shows the product name, description and price read from the intent and lets the user continue to
 * card payment or cancel. Continuing starts MerchantsConfirmPayActivity with a copy of all of this
 * screen's extras, so the next screen reads the same keys. The title bar colour is applied again
 * each time the screen resumes.
 */
package com.ralteto.flygaokao.alipay.cmbc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;

public class PayMerchantsActivity extends SecondActivity {

	/**
	 * Message code that the handler below matches.
	 */
	private final int PAY_FLAG = 1;

	private TextView product_name;

	private TextView product_describe;

	private TextView product_price;

	private Button payBTN;

	private String commodityName = "";

	private String commodityDescribe = "";

	private String commodityMoney = "";

	private String outTradeNo = "";

	private PayMerchantsDialog payDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_merchants);
		super.onCreate(savedInstanceState);
		addTitleBar();
		initView();
	}

	private void initView() {

		setThisTitle("招商银行一网通支付");

		product_name = (TextView) findViewById(R.id.product_name);
		product_describe = (TextView) findViewById(R.id.product_describe);
		product_price = (TextView) findViewById(R.id.product_price);

		payBTN = (Button) findViewById(R.id.pay);

		payBTN.setBackgroundResource((AppUtils.getViewColorResources()));

		commodityName = getIntent().getStringExtra("commodityName");
		commodityDescribe = getIntent().getStringExtra("commodityBewrite");
		commodityMoney = getIntent().getStringExtra("commodityMoney");
		outTradeNo = getIntent().getStringExtra("outTradeNo");

		// trim is called directly on the commodityName and commodityBewrite extras, so both must
		// be present.
		product_name.setText("" + commodityName.trim());
		product_describe.setText("" + commodityDescribe.trim());
		// The price is shown as given with a yuan suffix; for example "0.01" becomes "0.01元".
		product_price.setText(commodityMoney + "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied in onResume so that a colour changed elsewhere shows when the user returns
		// here.
		int color = AppUtils.getViewColor(this);
		setTintColor(color);
		setTitleBackgroundColor(color);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case PAY_FLAG:
					payDialog = new PayMerchantsDialog(context,"请输入一网通支付密码", commodityName, commodityMoney);
					payDialog.show();
					break;

			}
		}
	};

	public void pay(View v) {
		Intent to = new Intent(this,MerchantsConfirmPayActivity.class);
		// putExtras copies every extra, including outTradeNo and commodityMoney, which the confirm
		// screen reads as strings.
		to.putExtras(getIntent().getExtras());
		startActivity(to);
	}

	public void cancel(View v) {
		// close comes from SecondActivity.
		close();
	}


}
