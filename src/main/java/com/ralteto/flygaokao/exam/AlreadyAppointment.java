/*
 * Shows the confirmation screen after an expert appointment is booked. onCreate binds the views,
 * then sends two independent POST requests to the same app URL through the shared Volley queue:
 * one for the booking details and one for the expert's profile. Both build their parameters from
 * the defaults plus the launching intent's "param" extra, and each sets its own server action.
 * Each success listener fills its own panel, which stays hidden until data arrives, and each
 * response hides the loading indicator, so the two may finish in either order.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.AppointmentEntity;
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.AppintmentJson;
import com.ralteto.flygaokao.json.ExpertAdviceDetailedJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约成功
 * 
 */
public class AlreadyAppointment extends SecondActivity {

	private CircleImageView mexpertAdviceDetailed_HeadImg;// 头像
	private TextView appoinment_tel, hui_address;//地址和电话
	private TextView mexpertsuccess_name;// 姓名
	private ImageView mis_selectsuccess;// 是否关注
	private TextView mis_select_tvsuccess;// 关注状态文字
	private LinearLayout mexpertAdvicesuccess_item_lin;// 添加文字标签
	private TextView mAlreadhui_price;//费用
	private LinearLayout mLinearLayout_advice,mLinearlayout_all;
    
	/**
	 * Cleared and refilled on each successful booking response.
	 */
	private List<AppointmentEntity> entitiesYuYue = new ArrayList<AppointmentEntity>();// 预约详细Entity
	
	private CustomTitleBarBackControl Appointment_titleBar;
	
	/**
	 * Serves both as the server "action" value and as the Volley request tag, so cancelAll with it
	 * reaches only expert-detail requests.
	 */
	private final String GET_ZhuanJiaDetail = "getZhuanJiaDetail";// 请求专家详细简介
	private final String GET_ZhuanJiaYuyue = "getZhuanJiaYuYueList";// 请求专家预约
	/**
	 * Appended to on each successful expert response without clearing; setData reads only index 0.
	 */
	private List<ExpertAdviceDetailedEntity> entitesDetails = new ArrayList<ExpertAdviceDetailedEntity>();// 专家名字的详细, 用于显示UI的数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alreadyappointment);
		super.onCreate(savedInstanceState);
		// 初始化
		initView();
		// 请求预约详细和专家详细
		getZhuanJiaYuyueDetail();
		// Neither request waits for the other; each response fills only its own panel.
		getZhuanJiaDetail();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		appoinment_tel = (TextView) findViewById(R.id.Alreadappoinment_tel);
		hui_address = (TextView) findViewById(R.id.Alreadhui_address);
		mexpertAdviceDetailed_HeadImg = (CircleImageView) findViewById(R.id.Alreadexpertsuccess_pic);
		mis_select_tvsuccess = (TextView) findViewById(R.id.Alreadis_select_tvsuccess);
		mis_selectsuccess = (ImageView) findViewById(R.id.Alreadis_selectsuccess);
		mexpertAdvicesuccess_item_lin = (LinearLayout) findViewById(R.id.AlreadexpertAdvicesuccess_item_lin);
		Appointment_titleBar = (CustomTitleBarBackControl) findViewById(R.id.AlreadAppointment_titleBar);
		Appointment_titleBar.setTitleBackTextViewText("预约成功");
		Appointment_titleBar.setOnTitleBarBackListenClick(this);
		mexpertsuccess_name = (TextView) findViewById(R.id.Alreadexpertsuccess_name);
		mAlreadhui_price = (TextView) findViewById(R.id.Alreadhui_price);
		mLinearLayout_advice = (LinearLayout) findViewById(R.id.LinearLayout_advice);
		mLinearlayout_all = (LinearLayout) findViewById(R.id.Linearlayout_all);
	}
   

	/**
	 * 从网络获取预约详细
	 */
	private void getZhuanJiaYuyueDetail() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Parses with Gson; on success stores the entries and fills the contact
						// panel, otherwise hands the wrapper to the inherited handleJsonCode. The
						// server message is toasted in both cases, and any exception is only
						// printed, so loading is still hidden afterwards.
						try {
							LogUtils.logDebug("付款成功后专家预约详细=" + response);
							Gson gson = new Gson();
							AppintmentJson json = gson.fromJson(response,AppintmentJson.class);
							if (json.isSuccess()) {
								entitiesYuYue.clear();
								entitiesYuYue.addAll(json.getData());
								bindData(json);
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(AlreadyAppointment.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On network failure only a generic toast appears; the panels stay hidden
						// because only the success path makes them visible.
						ToastMessage.getInstance().showToast(AlreadyAppointment.this,
								getResources().getString(R.string.network_error_toast));
						hideLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(AlreadyAppointment.this);
				// Only an extra equal to the empty string skips the action and extra params; a
				// missing extra (null) still enters this branch because "".equals(null) is false.
				if (!"".equals(getIntent().getStringExtra("param"))) {
					map.put("action", GET_ZhuanJiaYuyue);
					AppUtils.addParams(map, getIntent().getStringExtra("param"));
				}
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Tagging the request and then cancelling by that tag drops any earlier booking request
		// still queued, so repeated calls leave at most one pending.
		stringRequest.setTag(GET_ZhuanJiaYuyue);
		MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaYuyue);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 从网络获取专家详细
	 */
	private void getZhuanJiaDetail() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("专家详细=" + response);
							Gson gson = new Gson();
							ExpertAdviceDetailedJson json = gson.fromJson(response,
									ExpertAdviceDetailedJson.class);
							if (json.isSuccess()) {
								// setData shows the first entry of this list.
								entitesDetails.addAll(json.getData());
								setData();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(AlreadyAppointment.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(AlreadyAppointment.this,
								getResources().getString(R.string.network_error_toast));
						hideLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(AlreadyAppointment.this);
				// Same rule as the booking request: only an exact empty string skips the action,
				// and a null extra still enters.
				if (!"".equals(getIntent().getStringExtra("param"))) {
					map.put("action", GET_ZhuanJiaDetail);
					AppUtils.addParams(map, getIntent().getStringExtra("param"));
				}
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_ZhuanJiaDetail);
		MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaDetail);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 预约详细
	 * 
	 * @param Json
	 */
	private void bindData(AppintmentJson Json) {
		// The panel is revealed only once data exists; the phone number gets a fixed note asking
		// the user to keep the line open.
		mLinearlayout_all.setVisibility(View.VISIBLE);
		appoinment_tel.setText(Json.getMobile()+"\n(请保持电话畅通，我们会尽快跟您联系)");
		hui_address.setText(Json.getMeetingAddress());
	}

	/**
	 * 显示专家详细
	 */
	private void setData() {
		// Every field comes from the first entry; if the list is empty, get(0) throws and the
		// calling listener's catch block absorbs it.
		mLinearLayout_advice.setVisibility(View.VISIBLE);
		// 设置头像
		String url = AppUtils.InitUrlNoParm(entitesDetails.get(0).getExpertPortrait(), context);
		if (!TextUtils.isEmpty(entitesDetails.get(0).getExpertPortrait())) {
			ImageLoader.getInstance().displayImage(url, mexpertAdviceDetailed_HeadImg,
					AppUtils.getImageLoaderOptions());
		}
		// 专家名字
		mexpertsuccess_name.setText(entitesDetails.get(0).getExpertName());
		// 预约费用
		mAlreadhui_price.setText(entitesDetails.get(0).getYuyuePrice());
		// 用于展示标签的数据
		new TagTextView(this, mexpertAdvicesuccess_item_lin, entitesDetails
				.get(0).getItemData());
		// 设置是否关注
		if ("1".equals(entitesDetails.get(0).getIsFavorite())) {
			mis_selectsuccess.setVisibility(View.VISIBLE);
			mis_select_tvsuccess.setText("已关注");
			mis_select_tvsuccess.setTextColor(getResources().getColor(R.color.my_text_red));
		} else {
			mis_selectsuccess.setVisibility(View.GONE);
			mis_select_tvsuccess.setText("未关注");
		}
	}

}
