/*
 * Shows a pull-to-refresh list of training agencies under an ad banner, both loaded by Volley POST
 * requests to the URL from AppUtils.getURL. onCreate builds the views, then starts the ad request
 * and page 1 of the agency list under one progress dialog. Pulling down reloads the ads and page
 * 1, replacing the rows; pulling up appends the next page. Responses are parsed with Gson into the
 * listDataAD and entities lists, which the banner and adapter read, and every callback ends the
 * refresh spinner and the dialog.
 */
package com.ralteto.flygaokao.score.training;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.DiscoveryADJson;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.score.adapter.StudyAbroadAdapter;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainingActivity extends SecondActivity {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private PullToRefreshListView studyAbroad_list;
	private StudyAbroadAdapter studyAbroadAdapter;
	// 待装载的数据
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	// 广告数据
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	// 屏幕尺寸
	private DisplayMetrics metric;
	private AutoViewLinearlayout autoViewLinearlayout;
	private LinearLayout ad_viewPagerLayout;
	// 获取机构列表
	private static final String GET_AgencyList = "getAgencyList";
	/**
	 * Last page that arrived successfully; it starts at 1 and only the success path of
	 * getAgencyList changes it.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so SecondActivity's onCreate runs with the
		// content view already in place.
		setContentView(R.layout.studyabroad_layout);
		super.onCreate(savedInstanceState);
		initView();
		// Two, matching the two requests started next; each of their callbacks calls
		// hideCustomProgressDialog.
		dialogCount=2;
		showCustomProgrssDialog("努力加载中...");
		getJsonDataViewPager();
		getAgencyList(false);
	}

	private void initView() {
		// 接收小标题
		String strTitle = getIntent().getStringExtra("title");
		// A missing extra and an empty string both fall back to the default title, which is also
		// passed to the adapter.
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = "找培训";
		}

		// The screen width in pixels is used later to size the ad banner.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.studyAbroad_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);

		studyAbroad_list = (PullToRefreshListView) findViewById(R.id.studyAbroad_list);
		// BOTH turns on the pull-down gesture (reload) and the pull-up gesture (next page).
		studyAbroad_list.setMode(PullToRefreshBase.Mode.BOTH);
		ActionActivity actionActivity = new ActionActivity(
				TrainingActivity.this, R.layout.advertising_head, null);
		studyAbroad_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The task does no background work, so this just runs the reload from
						// onPostExecute on the UI thread.
						new GetDataTask(false).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});
		ListView actualListView = studyAbroad_list.getRefreshableView();
		studyAbroadAdapter = new StudyAbroadAdapter(TrainingActivity.this,
				entities, strTitle, 1);

		// The header is added before setAdapter, the order older ListView versions require.
		actualListView.addHeaderView(actionActivity.getView());
		actualListView.setAdapter(studyAbroadAdapter);
		ad_viewPagerLayout = (LinearLayout) findViewById(R.id.ad_viewPagerLayout);

	}

	/**
	 * 根据请求参数获取后台json，加载广告
	 */
	private void getJsonDataViewPager() {

		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("咨询广告" + response);
							Gson gson = new Gson();
							DiscoveryADJson discoveryADJson = gson.fromJson(
									response, DiscoveryADJson.class);
							// When the flag is false the previous ads stay, because the list is
							// cleared only inside this branch.
							if (discoveryADJson.isSuccess()) {
								listDataAD.clear();
								listDataAD.addAll(discoveryADJson.getData());
								// An empty ad list leaves the current banner in place rather than
								// removing it.
								if (listDataAD.size() > 0) {
									autoViewLinearlayout = new AutoViewLinearlayout(
											TrainingActivity.this, metric.widthPixels, TrainingActivity.this,listDataAD);
									// The old banner is removed first so repeated pull-downs do
									// not stack banners.
									ad_viewPagerLayout.removeAllViews();
									ad_viewPagerLayout
											.addView(autoViewLinearlayout);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Placed after the try block so a malformed response still stops the
						// spinner and the dialog.
						studyAbroad_list.onRefreshComplete();
						hideCustomProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the ad request shows a network toast; a failed list request just
						// ends the spinner and dialog.
						ToastMessage.getInstance().showToast(TrainingActivity.this,
								getResources().getString(R.string.network_error_toast));
						studyAbroad_list.onRefreshComplete();
						hideCustomProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils
						.getDefaultParams(TrainingActivity.this);
				map.put("action", "getAD");
				map.put("physicsName", "quliuxue");

				// 输出详细参数日志
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};

		request.setTag("COMMON_URLviewPager");
		// Volley's cancelAll with this tag drops any ad request still pending, so only the latest
		// reload delivers its result.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * 异步刷新
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A pull-down refreshes both the banner and page 1; a pull-up fetches only the next
			// list page.
			if (!isMore) {
				getJsonDataViewPager();
				getAgencyList(false);
			} else {
				getAgencyList(true);
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * 获取机构列表
	 * @param isMore
	 */
	private void getAgencyList(final boolean isMore) {
		String strURL = AppUtils.getURL(context);
		// Kept final so getParams and onResponse use the same page even if pageIndex changes while
		// pending; with pageIndex 3, a pull-up gives 4 and anything else gives 1.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest request = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("培训列表=" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(
									response, ExamNewsJson.class);
							if (json.isSuccess()) {
								pageIndex = requestPage;

								// 如果isMore为true表示为加载+1页的数据,否则只加载第1页
								if (!isMore) {
									entities.clear();
								}
								// After a pull-up the new page is appended below the current rows;
								// a fresh load has already emptied the list.
								entities.addAll(json.getData());
								studyAbroadAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						studyAbroad_list.onRefreshComplete();
						hideCustomProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						studyAbroad_list.onRefreshComplete();
						hideCustomProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(TrainingActivity.this);

				// pageIndex changes only when a page has arrived, so a failed page is asked for again.
				// For example, after the first load it is 1, two pull-ups send 2 then 3, and a
				// pull-down sends 1 again.
				map.put("action", GET_AgencyList);
				map.put("pageIndex", requestPage+"");
				map.put("type", 1+"");

				// 输出详细参数日志
				AppUtils.printUrlWithParams(map, context);

				return map;
			}
		};

		request.setTag(GET_AgencyList);
		// A new list request cancels a pending one, so a pull-down during a pull-up wins and
		// pageIndex keeps its last successful value.
		MyApplication.getHttpQueues().cancelAll(GET_AgencyList);
		MyApplication.getHttpQueues().add(request);

	}


}
