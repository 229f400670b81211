/*
 * Collects a six-digit wallet payment password and submits one of five kinds of balance payment to
 * the server, chosen by the "type" intent extra. onCreate copies the intent extras into fields.
 * initView then shows the amount and, half a second later, opens the password keyboard. When the
 * password is complete, the listener picks a request method by type. Every method posts a Volley
 * StringRequest with the shared default params plus its own action. On server success it sets
 * AppConfig.qianbaoPaySuccess, returns result code 187 and finishes. Every callback path dismisses
 * the shared progress dialog.
 */
package com.ralteto.flygaokao.score;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.PayJson;
import com.ralteto.flygaokao.json.SubmitOrderJson;
import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;
import com.ralteto.flygaokao.view.SecurityPasswordEditText;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class YuEPayPWActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	/** 进度提示 */
	private Dialog progressDialog;

	private TextView yuEPW_dingdan;
	private SecurityPasswordEditText yuEPW_PW;
	private ImageView yuEPW_close;

	/**
	 * Amount shown in yuEPW_dingdan, read as points when type is 2 and as yuan otherwise.
	 */
	private String dingdan = "";
	private String qianbao = "";
	/**
	 * Sent as "addressID" by the product and point orders, as "expertID" by the expert order and
	 * as "productOrderID" by the order payment.
	 */
	private String addressID = "";
	/**
	 * Order payload passed through unchanged as the "json" param of the cart and single-product
	 * requests.
	 */
	private String json = "";
	/**
	 * The default 999 matches no branch in onNumCompleted, so a missing extra submits nothing.
	 */
	private int type = 999;// 0 购物车商品，1 单个商品，2 积分，3 专家，4 订单支付
	/**
	 * Each action name goes into the "action" param and also serves as its request's Volley tag,
	 * so a new submit of one kind cancels only a pending request of that same kind.
	 */
	private final String DO_CreateProductOrder = "doCreateProductOrder";// 商品订单创建
	private final String DO_CreateSingleProductOrder = "doCreateSingleProductOrder";// 单个商品购买
	private final String DO_CreatePointProductOrder = "createPointProductOrder";// 积分购买
	/**
	 * Replaced in onCreate by the "entity" extra; only the point branch reads it, using the first
	 * item of the first group.
	 */
	private List<GoodsGroupEntity> entities = new ArrayList<GoodsGroupEntity>();
	private final String doCreateExpertOrder = "doCreateExpertOrder";// 专家
	private final String doPayProductOrder = "doPayProductOrder";// 余额支付

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yuepay_pw_layout);
		super.onCreate(savedInstanceState);
		context = this;
		// One dialog serves all requests; onNumCompleted shows it and only the response or error
		// callbacks dismiss it.
		progressDialog = Util.createLoadingDialog(context, "请稍等...", true, 0);
		dingdan = getIntent().getStringExtra("dingdan");
		qianbao = getIntent().getStringExtra("qianbao");
		addressID = getIntent().getStringExtra("addressID");
		json = getIntent().getStringExtra("json");
		// content and parmeid are declared further down; getStringExtra returns null when an extra
		// is absent, which replaces their "" defaults.
		content = getIntent().getStringExtra("content");
		parmeid = getIntent().getStringExtra("parmeid");
		type = getIntent().getIntExtra("type", 999);
		// Unchecked cast: the "entity" extra must hold a Serializable List of GoodsGroupEntity, or
		// a ClassCastException follows.
		entities = (List<GoodsGroupEntity>) getIntent()
				.getSerializableExtra("entity");
		initView();
	}

	private void initView() {
		yuEPW_dingdan = (TextView) findViewById(R.id.yuEPW_dingdan);
		yuEPW_PW = (SecurityPasswordEditText) findViewById(R.id.yuEPW_PW);
		yuEPW_PW
				.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
					@Override
					public void onNumCompleted(String num) {
						// Fired once the password field reports a full entry; num is the entered
						// password and goes into each request as "payPassword".
						progressDialog.show();
						// Types 3 and 4 sit in separate ifs ahead of the 0–2 chain, and type holds
						// one value, so at most one request is sent; exceptions thrown while
						// building those two requests are caught and dropped.
						if (type == 3) {
							try {
								getZhuanJiaDetail(num, parmeid, content);
							} catch (Exception e) {
							}
						}
						if (type == 4) {
							try {
								getOrderpay(num, parmeid);
							} catch (Exception e) {
							}
						}
						if (type == 0) {
							doCreateProductOrder(num);
						} else if (type == 1) {
							doCreateSingleProductOrder(num);
						} else if (type == 2) {// 积分支付
							// Point purchase needs one product spec. With entities [group A: items
							// X, Y], the spec ID sent is X.getItemID(). An empty list sends
							// nothing.
							if (entities.size() > 0) {
								GoodsGroupEntity entity = entities.get(0);
								List<InformationEntity> entes = entity
										.getItemData();
								InformationEntity infoten = entes.get(0);
								String SpID = infoten.getItemID();
								doCreatePointProductOrder(num, SpID);
							}
						}
					}
				});
		yuEPW_close = (ImageView) findViewById(R.id.yuEPW_close);
		yuEPW_close.setOnClickListener(this);
		// With dingdan "120", type 2 shows "120积分" and any other type shows "￥120"; an empty or
		// null amount leaves the text view unchanged.
		if (!TextUtils.isEmpty(dingdan)) {
			if (type == 2)
				yuEPW_dingdan.setText(dingdan + "积分");
			else
				yuEPW_dingdan.setText("￥" + dingdan);
		}
		// 延迟弹出密码键盘
		final Timer timer = new Timer();
		// The task runs once after 500 ms on the Timer's own thread; cancel then ends that thread
		// so it does not linger.
		timer.schedule(new TimerTask() {
			public void run() {
				yuEPW_PW.showSoftInputType();
				timer.cancel();
			}
		}, 500);

	}

	/**
	 * 购物车商品支付
	 * */
	private void doCreateProductOrder(final String payPassword) {
		// The request flow is the same in every pay method: build the POST, fill getParams, tag
		// it, set no retries, cancel any same-tag request, then enqueue.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						try {

							LogUtils.logDebug("创建购物车商品订单=" + response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response,
									PayJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							// On success the shared flag is set and result code 187 goes back to
							// the caller before finish; the server's message toast above is shown
							// on both outcomes.
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(context,
										"付款成功");
								AppConfig.qianbaoPaySuccess = true;
								Intent intent = new Intent();
								setResult(187, intent);
								finish();
							} else {
								// A failure response goes to handleJsonCode with the parsed
								// PayJson.
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success, failure or a parse exception alike, so the loading
						// state and dialog are always cleared once a response arrives.
						finishLoading(true);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(
								R.string.network_error_toast);

						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
						progressDialog.dismiss();
					}

				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_CreateProductOrder);
				map.put("json", json);
				map.put("addressID", addressID);
				// payWay "3" is sent by the cart, single-product, expert and order-payment
				// requests; the point request sends no payWay.
				map.put("payWay", "3");
				map.put("payPassword", payPassword);
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};
		stringRequest.setTag(DO_CreateProductOrder);
		// Zero retries with backoff 1.0 mean a timed-out payment is reported as a network error
		// instead of being posted again.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT, 0, 1.0f));
		// Clears a still-queued or in-flight request with the same tag so its callbacks are not
		// delivered; only the newest submit of this kind reports back.
		MyApplication.getHttpQueues().cancelAll(DO_CreateProductOrder);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 购买单个商品支付
	 * */
	private void doCreateSingleProductOrder(final String payPassword) {
		// Same as doCreateProductOrder, including the "json" and "addressID" params; only the
		// action name, tag and log text differ.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						try {

							LogUtils.logDebug("创建单个商品订单=" + response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response,
									PayJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(context,
										"付款成功");
								AppConfig.qianbaoPaySuccess = true;
								Intent intent = new Intent();
								setResult(187, intent);
								finish();
							} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finishLoading(true);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(
								R.string.network_error_toast);

						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
						progressDialog.dismiss();
					}

				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_CreateSingleProductOrder);
				map.put("json", json);
				map.put("addressID", addressID);
				map.put("payWay", "3");
				map.put("payPassword", payPassword);
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};
		stringRequest.setTag(DO_CreateSingleProductOrder);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT, 0, 1.0f));
		MyApplication.getHttpQueues().cancelAll(DO_CreateSingleProductOrder);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 积分支付
	 * */
	private void doCreatePointProductOrder(final String payPassword,
			final String SpID) {
		// Sends the spec ID as "productAttributeID" with addressID and the password; unlike the
		// money payments it sends no "json" or "payWay".
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						try {

							LogUtils.logDebug("积分购买=" + response);
							Gson gson = new Gson();
							PayJson json = gson.fromJson(response,
									PayJson.class);
							AppUtils.showToastMessage(context,
									json.getMessage());
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(context,
										"支付成功");
								AppConfig.qianbaoPaySuccess = true;
								Intent intent = new Intent();
								setResult(187, intent);
								finish();
							} else {
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finishLoading(true);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(
								R.string.network_error_toast);

						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
						progressDialog.dismiss();
					}

				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", DO_CreatePointProductOrder);
				map.put("productAttributeID", SpID);// 规格ID
				map.put("addressID", addressID);
				map.put("payPassword", payPassword);
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};
		stringRequest.setTag(DO_CreatePointProductOrder);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT, 0, 1.0f));
		MyApplication.getHttpQueues().cancelAll(DO_CreatePointProductOrder);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered with this listener; closing finishes without setting a
		// result.
		switch (v.getId()) {
		case R.id.yuEPW_close:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 专家 解读
	 * */
	String content = "";
	/**
	 * Filled from the "content" and "parmeid" extras in onCreate; the type 3 and 4 branches pass
	 * them to the expert and order-payment requests.
	 */
	String parmeid = "";

	/**
	 * Posts the expert order. The request body takes "expertID" from the addressID field; it does
	 * not use the method's arguments.
	 */
	private void getZhuanJiaDetail(final String payPassword, String expertID,
			String premark) {
		String strURL = AppUtils.getURL(context);
		StringRequest deleteRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						try {
							LogUtils.logDebug("预约专家返回=" + response);
							Gson gson = new Gson();
							SubmitOrderJson json = gson.fromJson(response,
									SubmitOrderJson.class);
							// Parses into SubmitOrderJson, not PayJson. The server message toast
							// comes after the success branch, so it still shows after finish has
							// been called.
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(context,
										"付款成功");
								AppConfig.qianbaoPaySuccess = true;
								Intent intent = new Intent();
								setResult(187, intent);
								finish();

							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(YuEPayPWActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Here hideLoading is used where the product methods call
						// finishLoading(true); the dialog is dismissed either way.
						hideLoading();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.logDebug("错误异常" + error.toString());
						ToastMessage.getInstance().showToast(
								YuEPayPWActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
						progressDialog.dismiss();
					}

				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(YuEPayPWActivity.this);

				map.put("action", doCreateExpertOrder);
				// The value comes from the "addressID" intent extra.
				map.put("expertID", addressID);
				map.put("payWay", "3");
				map.put("payPassword", payPassword);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		deleteRequest.setTag(doCreateExpertOrder);
		deleteRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT, 0, 1.0f));
		MyApplication.getHttpQueues().cancelAll(doCreateExpertOrder);
		MyApplication.getHttpQueues().add(deleteRequest);
	}

	/**
	 * 订单余额支付
	 * */
	private void getOrderpay(final String payPassword, String premark) {
		// Pays an existing order from the balance; its response handling matches getZhuanJiaDetail
		// apart from also setting AppConfig.isrefush.
		String strURL = AppUtils.getURL(context);
		StringRequest deleteRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {

						try {
							LogUtils.logDebug("预约专家返回=" + response);
							Gson gson = new Gson();
							SubmitOrderJson json = gson.fromJson(response,
									SubmitOrderJson.class);
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(context,
										"付款成功");
								AppConfig.qianbaoPaySuccess = true;
								Intent intent = new Intent();
								setResult(187, intent);
								// Set only on this path, next to qianbaoPaySuccess, before the
								// activity finishes.
								AppConfig.isrefush = true;
								finish();

							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(YuEPayPWActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.logDebug("错误异常" + error.toString());
						ToastMessage.getInstance().showToast(
								YuEPayPWActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
						progressDialog.dismiss();
					}

				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(YuEPayPWActivity.this);

				map.put("action", doPayProductOrder);
				// The order ID sent is the addressID field, not the premark argument.
				map.put("productOrderID", addressID);
				map.put("payWay", "3");
				map.put("payPassword", payPassword);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		deleteRequest.setTag(doPayProductOrder);
		deleteRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT, 0, 1.0f));
		MyApplication.getHttpQueues().cancelAll(doPayProductOrder);
		MyApplication.getHttpQueues().add(deleteRequest);
	}

}
