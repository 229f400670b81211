/*
 * Shows a consultation-ticket screen. On creation it posts two requests to the app's shared Volley
 * queue: one for a banner carousel and one for the ticket record. The ticket response passes its
 * first record to bindData, which, for a logged-in user, loads a server-rendered QR code of that
 * record's detail URL into the image. Tapping go_yanzheng opens a dialog where a merchant types a
 * confirmation code, and a successful check closes the screen. The intent extra param is forwarded
 * with both the ticket and the verification requests.
 */
package com.ralteto.flygaokao.score.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyAlertDialog;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodMenPiaoActivity extends SecondActivity implements View.OnClickListener{
	private CustomTitleBarBackControl customTitleBarBackControl;//标题
	/**
	 * Raw parameter string taken from the intent extra "param" in onCreate and handed to
	 * AppUtils.addParams by both the ticket request and the merchant-check request.
	 */
	private String param = "";
	private Context context;
	private ImageView menpiao_IMG;
	private TextView go_yanzheng;

	private LinearLayout  viewPagerLayout;
	/**
	 * Sent as physicsName in the banner request and also built into that request's Volley tag, so
	 * changing it changes which in-flight request gets cancelled.
	 */
	private String strPhysicsName = "xuni_menpiao";
	private AutoViewLinearlayout autoViewLinearlayout;
	/**
	 * The same list instance is refilled in place on each banner response and passed to
	 * AutoViewLinearlayout.
	 */
	private List<ExamAdBean> listDataAD = new ArrayList<>();

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate, so the superclass runs with the content
		// view already set.
		setContentView(R.layout.goodmenpiao_layout); 
		super.onCreate(savedInstanceState);
		param = getIntent().getStringExtra("param");
		context = this;
		init();
		getAD();
		getVisualProductActivateCode();
	}
	
	/** 页面初始化*/
	private void init(){
		String strTitle = getIntent().getStringExtra("title");
		// Both a missing extra and an empty string fall back to the default ticket title.
		if( strTitle == null || strTitle.length() == 0 ){
			strTitle = "专家咨询会门票";
		}
		customTitleBarBackControl=(CustomTitleBarBackControl) findViewById(R.id.menpiao_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);

		viewPagerLayout=(LinearLayout) findViewById(R.id.menpiao_viewPagerLayout);
		menpiao_IMG=(ImageView)findViewById(R.id.menpiao_IMG);
		go_yanzheng=(TextView)findViewById(R.id.go_yanzheng);
		go_yanzheng.setOnClickListener(this);
	}

	/***
	 * 数据加载
	 ***/
	private void bindData(InformationEntity entity) {
		UserCtr user = new UserCtr(context);
		// The QR code is only requested for a logged-in user; otherwise the image is left as the
		// layout defines it.
		if(user.isLogin()){
			try {
				String erweima=AppUtils.getIp(context)+"/web/qrcode/default.ashx?action=getQRCode";//二维码
				String strImg = AppUtils.InitUrlNoParm(entity.getDetail(), context);
				// The absolute detail URL is URL-encoded as UTF-8 so it travels as a single text
				// value; for example "a?b=1 c" becomes "a%3Fb%3D1+c". Any exception here is
				// swallowed and the image is not loaded.
				strImg = erweima+"&text="+ URLEncoder.encode(strImg, "UTF-8");
				ImageLoader.getInstance()
						.displayImage(strImg,
								menpiao_IMG, AppUtils.getImageLoaderOptions());
			} catch (Exception e) {
			}
		}
	}

	/** 上面的轮播 */
	private void getAD() {
		// Posts action=getAD with the default parameters and physicsName, then rebuilds the
		// carousel from the returned ad list.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("咨询会门票广告="+response);
							Gson gson = new Gson();
							GetHomeADJson json = gson.fromJson(response, GetHomeADJson.class);
							// The server message is toasted whether or not the call succeeded.
							AppUtils.showToastMessage(context, json.getMessage());
							if (json.isSuccess()) {
								listDataAD.clear();
								listDataAD.addAll(json.getData());

								// The carousel view is created once and re-initialized with the
								// new list on later responses.
								if (autoViewLinearlayout == null) {
									autoViewLinearlayout = new AutoViewLinearlayout(context, MyApplication.metric.widthPixels,
											GoodMenPiaoActivity.this, listDataAD);
								} else {
									autoViewLinearlayout.initialize(listDataAD);
								}
								// Clearing the container first detaches the reused carousel, since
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
						// Runs after both a handled response and a parse exception, so loading
						// always ends on this path, as it does in the error listener.
						finishLoading(true);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String strError = getResources().getString(R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context, strError);
						finishLoading(true);
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getAD");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URL" + "Information" + strPhysicsName);
		// Cancelling by the same tag before adding keeps at most one banner request for this
		// physicsName queued from here.
		MyApplication.getHttpQueues().cancelAll("COMMON_URL"+"Information" + strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	
	/** 咨询会门票信息*/
	private void getVisualProductActivateCode(){
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取虚拟商品内容"+response);
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
					if ( json.isSuccess()) {
						// Only the first record is used; an empty list leaves the ticket image
						// unset.
						if(json.getData().size()>0){
							bindData(json.getData().get(0));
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
				ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getVisualProductActivateCode");
				// Unlike the banner request, this one carries the intent's param so the server can
				// identify which ticket to return.
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getVisualProductActivateCode");
		// Cancel-then-add under a fixed tag drops any earlier ticket request still pending.
		MyApplication.getHttpQueues().cancelAll("getVisualProductActivateCode");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**商户验证*/
	private void doCheckVisualProduct(final String passW){
		// Posts action=doCheckVisualProduct with the typed code as shopConfirmCode plus the intent
		// param; on success the activity finishes.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					DefaultJson json = gson.fromJson(response, DefaultJson.class);
					// The server message is shown for both outcomes before deciding whether to
					// close.
					AppUtils.showToastMessage(context, json.getMessage());
					if (json.isSuccess()) {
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
				ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "doCheckVisualProduct");
				map.put("shopConfirmCode",passW);
				AppUtils.addParams(map, param);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URLmiddlescore");
		// Any pending request sharing this tag is cancelled before the new check is queued.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	@Override
	public void onClick(View v) {
		// All work is gated on the superclass click() result.
		if(super.click()){
			LinearLayout lLayout = new LinearLayout(this);
			lLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lLayoutlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lLayout.setLayoutParams(lLayoutlayoutParams);
			lLayout.setBackgroundColor(Color.WHITE);
			
			LinearLayout hLayout = new LinearLayout(this);
			hLayout.setOrientation(LinearLayout.HORIZONTAL);
			hLayout.setBackgroundColor(Color.WHITE);
			// Declared final so the positive-button listener can read its text when the dialog is
			// confirmed.
			final CharOnlyEditText etv = new CharOnlyEditText(this,false);
			// Margins are raw pixels.
			LinearLayout.LayoutParams layoutParams_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_txt.setMargins(60, 40, 60, 40);
			etv.setLayoutParams(layoutParams_txt);
			etv.setHint("请输入商户确认码");
			etv.setTextColor(Color.BLACK);
			etv.setGravity(Gravity.CENTER);
			etv.setBackgroundResource(R.drawable.bg_edittext2);
			etv.setTextSize(15f);
			lLayout.addView(etv); 
			
			// Only go_yanzheng opens the dialog; the title bar also reports clicks here, and any
			// other id falls through to default.
			switch (v.getId()) {
			case R.id.go_yanzheng:
				MyAlertDialog dialogName = new MyAlertDialog(this).builder().setTitle("商户验证").setView(lLayout)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				dialogName.setPositiveButton("验证", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The code is read at the moment "验证" is pressed, so an empty field is
						// sent as an empty shopConfirmCode.
						doCheckVisualProduct(etv.getText().toString());
					}
				});
				dialogName.show();
				break;
			default:
				break;
			}
		} 
	}
}
