/*
 * Shows the outcome of an expert appointment. initView reads a serializable list of expert
 * entities from the intent extra "entity" and a boolean "issuccess". On success it fills the
 * portrait, name, price, tags, phone, address and notice from the first entity. On failure it
 * hides the detail block. getZhuanJiaYuYueList posts a request to the app URL, parses the reply as
 * AppintmentJson and hands a successful reply to bindData. bindData redraws the same views from
 * the reply's success flag, phone and meeting address, while still taking the expert details from
 * the first entity.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;
import com.ralteto.flygaokao.json.AppintmentJson;
import com.ralteto.flygaokao.view.CircleImageView;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.TagTextView;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppointmentSuccessActivity extends SecondActivity {

	private CustomTitleBarBackControl Appointment_titleBar;
	private CircleImageView mexpertAdviceDetailed_HeadImg;

	private TextView mexpertsuccess_name;
	TextView mhui_price;
	private TextView mis_select_tvsuccess;
	private LinearLayout mexpertAdvicesuccess_item_lin;
	private TextView appoinment_tel;
	private TextView hui_address;
	private ImageView mis_selectsuccess;
	/**
	 * Serves both as the server action name and as the Volley tag, so an earlier queued request of
	 * this kind can be cancelled before a new one is added.
	 */
	private final String GET_ZhuanJiaYuYueList = "getZhuanJiaYuYueList";
	private TextView Success_tv;
	private TextView Success_value;
	private LinearLayout Appoint_big;
	private LinearLayout mtitle_layout;
	/**
	 * Replaced in initView by the list from the intent. Every binding reads index 0, so the list
	 * must hold at least one entity whenever a success layout is drawn.
	 */
	private List<ExpertAdviceDetailedEntity> entites = new ArrayList<ExpertAdviceDetailedEntity>();
	TextView zhu_tv_appoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoinmentsuccess);
		initView();
	}

	private void initView() {
		// Precondition: the intent carries extras with a List of ExpertAdviceDetailedEntity under
		// "entity". The cast is unchecked.
		entites = (List<ExpertAdviceDetailedEntity>) getIntent().getExtras()
				.getSerializable("entity");
		Appointment_titleBar = (CustomTitleBarBackControl) findViewById(R.id.Appointment_titleBar);
		Appointment_titleBar.setOnTitleBarBackListenClick(this);

		mhui_price = (TextView) findViewById(R.id.hui_price);
		appoinment_tel = (TextView) findViewById(R.id.appoinment_tel);
		hui_address = (TextView) findViewById(R.id.hui_address);
		mexpertAdviceDetailed_HeadImg = (CircleImageView) findViewById(R.id.expertsuccess_pic);
		mexpertsuccess_name = (TextView) findViewById(R.id.expertsuccess_name);
		mexpertAdvicesuccess_item_lin = (LinearLayout) findViewById(R.id.expertAdvicesuccess_item_lin);
		Appoint_big = (LinearLayout) findViewById(R.id.Appoint_big);
		zhu_tv_appoint = (TextView) findViewById(R.id.zhu_tv_appoint);
		mis_select_tvsuccess = (TextView) findViewById(R.id.is_select_tvsuccess);
		Success_tv = (TextView) findViewById(R.id.Success_tv);
		Success_value = (TextView) findViewById(R.id.Success_value);
		mis_selectsuccess = (ImageView) findViewById(R.id.is_selectsuccess);
		mtitle_layout = (LinearLayout) findViewById(R.id.title_layout);

		// Defaults to false, so an intent without the "issuccess" flag shows the failure layout.
		if (getIntent().getBooleanExtra("issuccess", false)) {
			Appointment_titleBar.setTitleBackTextViewText("预约成功 ");
			mtitle_layout.setVisibility(View.VISIBLE);
			Appoint_big.setVisibility(View.VISIBLE);
			Success_tv.setText("预约成功");
			Success_value.setText("您将获取与专家面对面咨询的机会");
			// The URL is built before the emptiness check. The portrait is only requested when its
			// path is non-empty, and otherwise the view keeps whatever image it already has.
			String url = AppUtils.InitUrlNoParm(
					entites.get(0).getExpertPortrait(), context);
			if (!TextUtils.isEmpty(entites.get(0).getExpertPortrait())) {
				ImageLoader.getInstance()
						.displayImage(url, mexpertAdviceDetailed_HeadImg,
								AppUtils.getImageLoaderOptions());
			}
			mexpertsuccess_name.setText(entites.get(0).getExpertName());
			mhui_price.setText(entites.get(0).getYuyuePrice());
			// Constructed only for its effect of filling the tag container from the item data. The
			// instance is not kept.
			new TagTextView(this, mexpertAdvicesuccess_item_lin, entites.get(0).getItemData());
			appoinment_tel.setText(entites.get(0).getMobile());
			hui_address.setText(entites.get(0).getAddress());
			zhu_tv_appoint.setText(entites.get(0).getYuyueNotice());

		} else {
			Appointment_titleBar.setTitleBackTextViewText("预约失败 ");
			mtitle_layout.setVisibility(View.VISIBLE);
			// On failure the whole detail block and the subtitle are hidden, and only the failure
			// title stays visible.
			Appoint_big.setVisibility(View.GONE);
			Success_tv.setText("预约失败");
			Success_value.setVisibility(View.GONE);

		}

	}

	/**
	 * Runs as a POST with parameters from getParams. Responses arrive on the Volley listeners,
	 * which end the loading state whether the reply succeeds, fails to parse or errors.
	 */
	private void getZhuanJiaYuYueList() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("付款成功后专家预约详细=" + response);
							Gson gson = new Gson();
							AppintmentJson Json = gson.fromJson(response,
									AppintmentJson.class);
							if (Json.isSuccess()) {
								bindData(Json);
							} else {
								handleJsonCode(Json);
							}
							// The server message is toasted for both success and failure replies.
							// If parsing throws, this toast is skipped, but hideLoading below
							// still runs because it is outside the try block.
							AppUtils.showToastMessage(
									AppointmentSuccessActivity.this,
									Json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}

						hideLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastMessage.getInstance().showToast(
								AppointmentSuccessActivity.this,
								getResources().getString(
										R.string.network_error_toast));
						hideLoading();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(AppointmentSuccessActivity.this);
				// The action and accountID are added only when the first entity's account ID is
				// not the empty string. Otherwise only the default parameters are sent.
				if (!"".equals(entites.get(0).getAccountID())) {
					params.put("action", GET_ZhuanJiaYuYueList);
					params.put("accountID", entites.get(0).getAccountID());
				}
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag(GET_ZhuanJiaYuYueList);
		// Cancelling by the same tag just before adding keeps at most one request of this kind in
		// the queue.
		MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaYuYueList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void bindData(AppintmentJson Json) {
		// This checks the reply's string flag "1", which is separate from isSuccess(), the check
		// that led here. A reply can therefore pass isSuccess() and still draw the failure layout.
		if("1".equals(Json.getIsSuccess())){
		mtitle_layout.setVisibility(View.VISIBLE);
		Appoint_big.setVisibility(View.VISIBLE);
		Success_tv.setText("预约成功");
		Success_value.setText("您将获取与专家面对面咨询的机会");
		String url = AppUtils.InitUrlNoParm(entites.get(0).getExpertPortrait(),
				context);
		if (!TextUtils.isEmpty(entites.get(0).getExpertPortrait())) {
			ImageLoader.getInstance().displayImage(url,
					mexpertAdviceDetailed_HeadImg,
					AppUtils.getImageLoaderOptions());
		}
		mexpertsuccess_name.setText(entites.get(0).getExpertName());
		mhui_price.setText(entites.get(0).getYuyuePrice());
		new TagTextView(this, mexpertAdvicesuccess_item_lin, entites.get(0).getItemData());
		// A favourite flag of "1" shows the icon and red "followed" text. Any other value hides
		// the icon and sets the "not followed" text without resetting the colour.
		if ("1".equals(entites.get(0).getIsFavorite())) {
			mis_selectsuccess.setVisibility(View.VISIBLE);
			mis_select_tvsuccess.setText("已关注");
			mis_select_tvsuccess.setTextColor(getResources().getColor(
					R.color.my_text_red));
		} else {
			mis_selectsuccess.setVisibility(View.GONE);
			mis_select_tvsuccess.setText("未关注");
		}
		// The phone number from the reply is shown on one line, followed by a second line asking
		// the user to keep the phone reachable.
		appoinment_tel.setText(Json.getMobile()+"\n(请保持电话畅通，我们会尽快跟您联系)");
		hui_address.setText(Json.getMeetingAddress());
		}else{
			mtitle_layout.setVisibility(View.VISIBLE);
			Appoint_big.setVisibility(View.GONE);
			Success_tv.setText("预约失败");
			Success_value.setVisibility(View.GONE);
		}
	}

}
