/*
 * Lets the user choose how to pay for a product order whose id and price arrive as Intent extras.
 * Four option rows behave like a radio group by checking their own box and clearing the rest. The
 * pay button either opens the balance payment screen directly or calls payOrder. payOrder posts
 * doPayProductOrder with a payWay code and, on success, opens the Alipay screen, starts WeChat pay
 * or opens the CMBC web page, depending on the checked box. onResume refreshes the account info
 * each time while the user is logged in.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.score.YuEPayActivity;
import com.ralteto.flygaokao.score.entity.PayEntity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.webview.CmbcPayActivity;
import com.ralteto.flygaokao.wxapi.WeiXinPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择支付类型
 */
public class ChosePayTypeActivity extends SecondActivity implements
		View.OnClickListener {

	/**
	 * 支付宝付款
	 */
	private LinearLayout mAliPay_Linaer;
	/**
	 * 余额付款
	 */
	private LinearLayout mMyWallt_Linear;
	/**
	 * 微信支付
	 */
	private LinearLayout mChoosePay_Weat_Linaer;
	/**
	 * 立即支付
	 */
	private LinearLayout mGo_Pay;
	private CheckBox malipayChebox;
	private CheckBox mmyWellt_chebox;
	private CheckBox mChoosePay_weat_chebox;

	/**
	 * Holds the order entries from the latest payOrder response; only the first entry is read.
	 */
	private List<PayEntity> entityList = new ArrayList<PayEntity>();
	/**
	 * Used both as the request action and as the request tag, so cancelling by it drops any
	 * earlier pay request.
	 */
	private String doPayProductOrder = "doPayProductOrder";
	String productOrderID = "";
	String productprice = "";
	Dialog progressDialog;
	UserBean userBean;
	UserCtr userCtr;
	private LinearLayout mChoosePay_cmbc_Linaer;
	private CheckBox mChoosePay_cmbc_chebox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choosepaytype);
		super.onCreate(savedInstanceState);
		userCtr = new UserCtr(this);
		initView();
	}

	private void initView() {

		// Created once and reused by every payOrder call, which shows it and dismisses it in both
		// listeners.
		progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
		mAliPay_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_AliPay_Linaer);
		malipayChebox = (CheckBox) findViewById(R.id.ChoosePay_alipay_chebox);
		mAliPay_Linaer.setOnClickListener(this);
		// getStringExtra returns null when an extra is absent, and that null is passed on as the
		// order id and price.
		productOrderID = getIntent().getStringExtra("productOrderID");
		productprice = getIntent().getStringExtra("price");
		mMyWallt_Linear = (LinearLayout) findViewById(R.id.ChoosePay_MyWallt_Linear);
		mmyWellt_chebox = (CheckBox) findViewById(R.id.ChoosePay_myWellt_chebox);
		mMyWallt_Linear.setOnClickListener(this);
		mChoosePay_Weat_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_Weat_Linaer);
		mChoosePay_Weat_Linaer.setOnClickListener(this);
		mChoosePay_weat_chebox = (CheckBox) findViewById(R.id.ChoosePay_weat_chebox);
		mChoosePay_cmbc_Linaer = (LinearLayout) findViewById(R.id.ChoosePay_Cmbc_Linaer);
		mChoosePay_cmbc_Linaer.setOnClickListener(this);
		mChoosePay_cmbc_chebox = (CheckBox) findViewById(R.id.ChoosePay_cmbc_chebox);
		mGo_Pay = (LinearLayout) findViewById(R.id.Go_Pay);
		mGo_Pay.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the stored account data is refetched after returning from
		// another screen.
		if (userCtr.isLogin()) {
			userBean = userCtr.getBean();
			getJsonDataFromServer();
		}

	}

	/**
	 * 获取用户信息
	 */
	private void getJsonDataFromServer() {

		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取用户信息=" + response);
							Gson gson = new Gson();
							LoginJson json = gson.fromJson(response,
									LoginJson.class);
							// The server message is shown before the success check, so it appears
							// on failure too.
							json.showToastMessage(ChosePayTypeActivity.this);
							if (json.isSuccess()) {
								userBean = json.getData().get(0);

								userCtr.save(response);

							} else {
								handleJsonCode(json);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								ChosePayTypeActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(ChosePayTypeActivity.this);
				params.put("action", "getAccountInfo");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag("getAccountInfo");
		MyApplication.getHttpQueues().cancelAll("getAccountInfo");
		MyApplication.getHttpQueues().add(stringRequest);

	}

	@Override
	public void onClick(View v) {
		// Each row checks its own box and clears the other three, so at most one box is checked at
		// a time.
		switch (v.getId()) {
		case R.id.ChoosePay_Cmbc_Linaer:
			mChoosePay_cmbc_chebox.setChecked(true);
			mChoosePay_weat_chebox.setChecked(false);
			malipayChebox.setChecked(false);
			mmyWellt_chebox.setChecked(false);
			break;
		case R.id.ChoosePay_AliPay_Linaer:
			malipayChebox.setChecked(true);
			mmyWellt_chebox.setChecked(false);
			mChoosePay_weat_chebox.setChecked(false);
			mChoosePay_cmbc_chebox.setChecked(false);
			break;
		case R.id.ChoosePay_Weat_Linaer:
			mChoosePay_weat_chebox.setChecked(true);
			malipayChebox.setChecked(false);
			mmyWellt_chebox.setChecked(false);
			mChoosePay_cmbc_chebox.setChecked(false);
			break;
		case R.id.ChoosePay_MyWallt_Linear:
			mmyWellt_chebox.setChecked(true);
			malipayChebox.setChecked(false);
			mChoosePay_weat_chebox.setChecked(false);
			mChoosePay_cmbc_chebox.setChecked(false);
			break;
		case R.id.Go_Pay:

			// Alipay, WeChat and CMBC all go through payOrder. The balance option skips the server
			// call and hands YuEPayActivity the price, the stored balance and the order id, which
			// is sent under the key addressID.
			if (malipayChebox.isChecked()) {
				payOrder(productOrderID);

			} else if (mmyWellt_chebox.isChecked()) {
				Intent intent = new Intent();
				intent.setClass(this, YuEPayActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("dingdan", productprice);
				intent.putExtra("qianbao", userCtr.getBean().getAccountBalance());
				intent.putExtra("addressID", productOrderID);
				startActivity(intent);
				finish();
			} else if (mChoosePay_weat_chebox.isChecked()) {
				payOrder(productOrderID);
			} else if (mChoosePay_cmbc_chebox.isChecked()) {
				payOrder(productOrderID);
			} else {
				ToastMessage.getInstance().showToast(this, "请选择支付方式");
			}
			break;
		}

	}

	/**
	 * [订单]商品订单支付
	 */
	public void payOrder(final String productOrderID) {
		progressDialog.show();
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						try {

							LogUtils.logDebug("付款订单" + response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response,
									PayJson.class);
							// Clearing first keeps entries from an earlier response from mixing
							// with the new ones. The size check guards each get(0) that follows.
							if (json.isSuccess()) {
								entityList.clear();

								entityList.addAll(json.getData());
								if (json.getData().size() > 0) {

									// The out trade number is stored in the static
									// AppConfig.OrderID before any payment screen is opened.
									AppConfig.OrderID = entityList.get(0)
											.getOutTradeNo();
									/**
									 * 支付宝方式
									 */
									if (malipayChebox.isChecked()) {
										Intent intent = new Intent();
										intent.putExtra(
												"commodityName",
												entityList.get(0).getTitle());
										intent.putExtra("commodityBewrite",
												entityList.get(0).getTitle());
										intent.putExtra("commodityMoney",
												entityList.get(0).getMoney());
										intent.putExtra("outTradeNo",
												entityList.get(0)
														.getOutTradeNo());
										intent.setClass(
												ChosePayTypeActivity.this,
												PayDemoActivity.class);
										startActivity(intent);
										finish();

									}
									/**
									 * 微信方式
									 */
									if (mChoosePay_weat_chebox.isChecked()) {
										// WeChat pay starts only when AppUtils reports the app as
										// installed and supported. Otherwise a toast is shown and
										// this screen stays open.
										if (AppUtils.isWXAppInstalledAndSupported()) {
											WeiXinPay.getInstance().payForWX(
													ChosePayTypeActivity.this,
													json.getPrepayid(),
													json.getNoncestr(),
													json.getTimestamp(),
													json.getSign());
											// Result code 0x64 is set before finishing, and the
											// caller receives it.
											setResult(0x64);
											finish();
										} else {
											ToastMessage.getInstance()
													.showToast(
															ChosePayTypeActivity.this,
															getResources()
																	.getString(
																			R.string.isisClientValid));
										}

									}
									/**
									 * 打开HTML
									 */

									if (mChoosePay_cmbc_chebox.isChecked()) {
										Intent intentweb = new Intent(
												ChosePayTypeActivity.this,
												CmbcPayActivity.class);
										intentweb.putExtra("titleName",
												"招行支付");
										intentweb.putExtra("url",
												json.getCmbcRequestUrl());
										startActivity(intentweb);

										finish();
									}

								}

							} else {
								handleJsonCode(json);
							}
							// Runs after both the success and the failure branch, so the server
							// message is always shown once more.
							AppUtils.showToastMessage(
									ChosePayTypeActivity.this, json.getMessage());
						} catch (Exception e) {
							// Any exception while parsing or launching, including a null parse
							// result, is reported with the network error toast.
							ToastMessage.getInstance().showToast(
									ChosePayTypeActivity.this,
									getResources().getString(
											R.string.network_error_toast));
							e.printStackTrace();
						}

						hideLoading();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Both listeners dismiss the progress dialog and call hideLoading, so the
						// loading state clears whatever the outcome.
						progressDialog.dismiss();
						hideLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(ChosePayTypeActivity.this);
				params.put("action", doPayProductOrder);
				params.put("productOrderID", productOrderID);
				// Each check overwrites payWay, so with exactly one box checked exactly one code
				// is sent. The codes are 1 for the AliPay row, 3 for the wallet row, 2 for the
				// WeChat row and 5 for the CMBC row. If no box is checked, no payWay is sent.
				if (malipayChebox.isChecked()) {
					params.put("payWay", "1");
				}
				if (mmyWellt_chebox.isChecked()) {
					params.put("payWay", "3");
				}
				if (mChoosePay_weat_chebox.isChecked()) {
					params.put("payWay", "2");
				}
				if (mChoosePay_cmbc_chebox.isChecked()) {
					params.put("payWay", "5");
				}
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};

		stringRequest.setTag(doPayProductOrder);
		// The timeout and retry count come from AppConfig. With a multiplier of 1.0, Volley adds
		// the current timeout to itself on each retry, so a 10 s timeout becomes 20 s on the first
		// retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		MyApplication.getHttpQueues().cancelAll(doPayProductOrder);
		MyApplication.getHttpQueues().add(stringRequest);

	}

	/**
	 * 得到返回过来的数据，然后在此类关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when an activity it started for a result returns result code 0xbb.
		if (resultCode == 0xbb) {
			finish();
		}
	}

	public interface SetonSuccessListen {
		void success();
	}

	SetonSuccessListen onSuccessListen;

	/**
	 * Stores the callback, replacing any earlier one.
	 */
	public void onSuccess(SetonSuccessListen onSuccessListen) {
		this.onSuccessListen = onSuccessListen;
	}
}
