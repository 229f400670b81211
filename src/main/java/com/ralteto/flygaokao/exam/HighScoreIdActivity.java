/*
 * Shows the logged-in user's name, year, candidate number and admission ticket number, and adds an
 * ad banner fetched by POST with action "getAD". The request is queued in onCreate before
 * initView. Its callback uses metric and the banner layout, which initView sets before the reply
 * is delivered on the main thread. Clicking the select view opens the score query screen. onResume
 * and onPause report start and end of a named page to Baidu statistics.
 */
package com.ralteto.flygaokao.exam;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HighScoreIdActivity extends SecondActivity implements
		View.OnClickListener {

	private CustomTitleBarBackControl titleBarBackControl;
	private TextView mhight_StudentID, mhight_Year, mhight_ZhunId,mStudentName;
	private TextView mHight_Select;
	private DisplayMetrics metric;
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();

	AutoViewLinearlayout autoViewLinearlayout;

	/**
	 * Fixed key sent as physicsName. It is also the Volley tag for this request.
	 */
	private String strPhysicsName = "chengjiFace";

	private LinearLayout mhightscoreID_viewPagerLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hightscoreid);
		// userCtr must be created before initView calls isLogin on it.
		userCtr = new UserCtr(this);
		fechDataAd();
		initView();
	}

	UserBean userBean;
	UserCtr userCtr;
	private void initView() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.hightscoreid_titleBar);
		titleBarBackControl
				.setTitleBackTextViewText(getString(R.string.hightScoreString));
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		mStudentName = (TextView) findViewById(R.id.hight_studentName);
		mhight_Year = (TextView) findViewById(R.id.hight_Year);
		mhight_StudentID = (TextView) findViewById(R.id.hight_StudentID);
		mhight_ZhunId = (TextView) findViewById(R.id.hight_ZhunId);
		mHight_Select = (TextView) findViewById(R.id.Hight_Select);
		mHight_Select.setOnClickListener(this);
		mhightscoreID_viewPagerLayout = (LinearLayout) findViewById(R.id.hightscoreID_viewPagerLayout);
		// Fields are filled only when logged in. Otherwise they keep their layout defaults.
		if (userCtr.isLogin()) {
			userBean = userCtr.getBean();
			mStudentName.setText(userBean.getStudentName());
			mhight_Year.setText(userBean.getNd());
			mhight_StudentID.setText(userBean.getKsh());
			mhight_ZhunId.setText(userBean.getZkzh());
		}
	}

	private void fechDataAd() {
		String strUrl = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,strUrl,new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try{
					Gson gson = new Gson();
					GetHomeADJson getHomeADJson = gson.fromJson(arg0, GetHomeADJson.class);
					// Ads are appended to listDataAD, and the banner is built only when there is
					// at least one. removeAllViews makes the new banner replace whatever the
					// container held.
					if (getHomeADJson.isSuccess()) {
						listDataAD.addAll(getHomeADJson.getData());
						if (listDataAD.size()>0) {
							// The banner is sized from the full screen width in pixels.
							autoViewLinearlayout = new AutoViewLinearlayout(HighScoreIdActivity.this, metric.widthPixels, HighScoreIdActivity.this, listDataAD);
							mhightscoreID_viewPagerLayout.removeAllViews();
							mhightscoreID_viewPagerLayout.addView(autoViewLinearlayout);
							autoViewLinearlayout.setViewSize(0.66f);
						}
					} else {
						// 处理错误问题
						handleJsonCode(getHomeADJson);
					}
					// Runs for both success and failure replies, so the server's message is always
					// shown once parsing succeeds.
					AppUtils.showToastMessage(HighScoreIdActivity.this,getHomeADJson.getMessage());
				} catch (Exception e) {
					// Any parse or view error is only logged. The screen stays without a banner.
					LogUtils.logDebug("错误日志"+e.toString());
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On network failure, a network error toast is shown and no banner is added.
				ToastMessage.getInstance().showToast(HighScoreIdActivity.this, getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map=AppUtils.getDefaultParams(HighScoreIdActivity.this);
				map.put("action","getAD");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(strPhysicsName);
		// Cancels any earlier request with the same tag before queueing, so only one ad request is
		// pending.
		MyApplication.getHttpQueues().cancelAll(strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		// Opens HightScoreActivity no matter which view sent the click.
		startActivity(new Intent(HighScoreIdActivity.this,
				HightScoreActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// counted.
		StatService.onPageStart(this, "高考成绩查询");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "高考成绩查询");
	}
}
