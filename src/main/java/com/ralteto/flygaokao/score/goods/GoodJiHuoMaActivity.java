/*
 * Screen for entering a virtual-product activation code. On creation it reads the "param" and
 * "title" extras and wires the views. It then posts two requests through the shared Volley queue:
 * one loads ads for a fixed provider code into a carousel, and one loads product content whose
 * first item's detail fills a notice text. Tapping go_jihuo opens an input dialog, and its confirm
 * button posts the typed code with action doActivateAccount; on success the activity closes. The
 * entity field is written by the content response and read by both bindData and the dialog.
 */
package com.ralteto.flygaokao.score.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodJiHuoMaActivity extends SecondActivity implements OnClickListener {
	/**
	 * 标题
	 */
	private CustomTitleBarBackControl customTitleBarBackControl;
	private Context context;
	/**
	 * 广告轮播
	 */
	private AutoViewLinearlayout autoViewLinearlayout;
	/**
	 * 广告轮播图
	 */
	private LinearLayout viewPagerLayout;
	/**
	 * 服务商编码
	 */
	private String strPhysicsName = "xuni_jihuoma";
	/**
	 * 参数
	 */
	private String param = "";
	/**
	 * 虚拟商品内容
	 */
	private InformationEntity entity;
	/**
	 * 服务商广告
	 */
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	/**
	 * 需要提示的内容
	 */
	private TextView jihuoma_txt;
	private TextView go_jihuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.goodjihuo_layout);
		super.onCreate(savedInstanceState);
		context = this;
		// The extra is forwarded unchanged into the content request through AppUtils.addParams. It
		// is null when the extra is absent.
		this.param = getIntent().getStringExtra("param");
		// init must run before the two requests, because their callbacks use viewPagerLayout and
		// jihuoma_txt.
		init();
		getAD();
		getVisualProductActivateCode();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0)
			strTitle = "激活码";
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.jihuo_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		// Title-bar clicks arrive in onClick, where only the go_jihuo id opens the dialog and
		// other ids reach the empty default branch.
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		viewPagerLayout = (LinearLayout) findViewById(R.id.jihuo_viewPagerLayout);
		jihuoma_txt = (TextView) findViewById(R.id.jihuoma_txt);
		go_jihuo = (TextView) findViewById(R.id.go_jihuo);
		go_jihuo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing happens unless the superclass click() check returns true.
		if (super.click()) {

			// 对话框布局
			LinearLayout lLayout = new LinearLayout(this);
			lLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lLayout.setLayoutParams(lLayoutlayoutParams);
			lLayout.setBackgroundColor(Color.WHITE);
			LinearLayout hLayout = new LinearLayout(this);
			hLayout.setOrientation(LinearLayout.HORIZONTAL);
			hLayout.setBackgroundColor(Color.WHITE);

			// 输入框
			final CharOnlyEditText etv = new CharOnlyEditText(this, false);
			LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the field gets 60 px on the left and right and 40 px
			// above and below.
			layoutParams_txt.setMargins(60, 40, 60, 40);
			etv.setLayoutParams(layoutParams_txt);
			// The field is prefilled with the product detail only after the content response has
			// set entity and the detail is non-empty. Before that, or when the detail is empty,
			// only the hint is shown.
			if (entity != null) {
				if (!TextUtils.isEmpty(entity.getDetail())) {
					etv.setText(entity.getDetail());
				} else {
					etv.setHint("请填写激活码");
				}
			} else {
				etv.setHint("请填写激活码");
			}
			etv.setTextColor(Color.BLACK);
			etv.setGravity(Gravity.CENTER);
			etv.setBackgroundResource(R.drawable.bg_edittext2);
			etv.setTextSize(15);
			lLayout.addView(etv);
			switch (v.getId()) {
			case R.id.go_jihuo:
				MyAlertDialog dialogName = new MyAlertDialog(this).builder().setTitle("输入您的激活码，马上享受专享服务")
						.setView(lLayout).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				dialogName.setPositiveButton("激活", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The typed text is submitted as it stands and becomes the key parameter
						// of doActivateAccount.
						fechData(etv.getText().toString());

					}
				});
				dialogName.show();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 获取激活码页面广告
	 */
	private void getAD() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("激活码页面广告=" + response);
							Gson gson = new Gson();
							GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
							// The server message is shown whether or not the request succeeded.
							AppUtils.showToastMessage(context, json.getMessage());
							if (json.isSuccess()) {
								// The list is refilled in place, and that same list object is what
								// was passed to the carousel when it was created. Later responses
								// call initialize instead of building a new carousel.
								listDataAD.clear();
								listDataAD.addAll(json.getData());
								if (autoViewLinearlayout == null) {
									autoViewLinearlayout = new AutoViewLinearlayout(context,
											MyApplication.metric.widthPixels, GoodJiHuoMaActivity.this, listDataAD);
								} else {
									autoViewLinearlayout.initialize(listDataAD);
								}
								// Clearing first keeps the carousel from being added twice.
								// Android throws if a view that already has a parent is added
								// again.
								viewPagerLayout.removeAllViews();
								viewPagerLayout.addView(autoViewLinearlayout);

							} else {
								handleJsonCode(json);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// finishLoading(true) runs on success, on failure and on parse errors, and
						// the error listener calls it too.
						finishLoading(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context, strError);

						finishLoading(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getAD");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);

		// Any pending ad request with the same tag is cancelled before adding, so only the latest
		// one can deliver a response.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);

		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 获取虚拟商品激活码内容
	 */
	private void getVisualProductActivateCode() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取虚拟商品内容" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
							if (json.isSuccess()) {
								// Only the first item is used. An empty list leaves entity and the
								// notice text as they were.
								if (json.getData().size() > 0) {
									entity = json.getData().get(0);
									bindData();
								}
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
						// 显示网络异常。
						ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getVisualProductActivateCode");
				// The extra string from the intent is merged into the defaults here. The submit
				// method's parameter of the same name is a different value.
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getVisualProductActivateCode");

		MyApplication.getHttpQueues().cancelAll("getVisualProductActivateCode");

		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 提交激活码
	 */
	private void fechData(final String param) {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							DefaultJson json = gson.fromJson(response, DefaultJson.class);
							AppUtils.showToastMessage(context, json.getMessage());
							if (json.isSuccess()) {
								// A successful activation closes the screen after its message is
								// shown.
								finish();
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
						// 显示网络异常。
						ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "doActivateAccount");
				map.put("key", param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URLmiddlescore");

		// Cancelling any pending submission first means repeated taps leave only the latest
		// request in the queue.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");

		MyApplication.getHttpQueues().add(stringRequest);

	}

	/**
	 * 绑定数据。
	 */

	private void bindData() {
		// A null entity leaves the notice unchanged. An empty detail hides the notice, and a
		// non-empty one shows it with the detail text.
		if (entity != null) {
			if (!TextUtils.isEmpty(entity.getDetail())) {
				jihuoma_txt.setText(entity.getDetail());
				jihuoma_txt.setVisibility(View.VISIBLE);
			} else {
				jihuoma_txt.setVisibility(View.GONE);
			}
		}
	}

}
