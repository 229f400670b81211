/*
 * Shows a pull-to-refresh list of information entries from a POST request with action
 * "getCommonLayout2" and physicsName taken from the "content" extra. A pull runs an empty
 * AsyncTask whose onPostExecute re-sends the request on the UI thread. Each reply replaces the
 * list, ends the refresh and loading indicators, and reports whether any entries exist. The
 * no-data reload button hides itself and fetches again.
 */
package com.ralteto.flygaokao.exam;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionalAreaMoreActivity extends SecondActivity {

	private PullToRefreshListView mPullRefreshListView;// 招生资讯列表
	CustomTitleBarBackControl function_more_titleBar;
	/**
	 * Left empty when the extra is missing, which makes the title bar read "更多".
	 */
	private String titleName = "";
	private InformationAdapter informationAdapter;
	private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();

	private String strPhysicsName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_functionareamore);
		super.onCreate(savedInstanceState);
		// Sent as physicsName and used in the request tag.
		strPhysicsName = this.getIntent().getStringExtra("content");
		titleName = getIntent().getStringExtra("titleName");
		LogUtils.logDebug(strPhysicsName + "地址");
		initView();
		startLoading();
		fechLayout();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.function_list);
		function_more_titleBar = (CustomTitleBarBackControl) findViewById(R.id.function_more_titleBar);
		function_more_titleBar.setTitleBackTextViewText(TextUtils.isEmpty(titleName) ? "更多" : titleName);
		function_more_titleBar.setOnTitleBarBackListenClick(FunctionalAreaMoreActivity.this);
		// Only pull-down from the top starts a refresh.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});
		// 获取实际的listview控件
		informationAdapter = new InformationAdapter(this, informationEntities, mPullRefreshListView);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(informationAdapter);
	}

	private void fechLayout() {

		// Set again on each fetch. A reload hides the no-data view before fetching.
		no_Data.setReloadBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_Data.setVisibility(View.GONE);
				fechLayout();
			}
		});

		String strURL = AppUtils.getURL(context);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.logDebug("更多-------" + response);
				Gson gson = new Gson();
				ExamNewsJson examNewsJson = gson.fromJson(response, ExamNewsJson.class);
				// Clearing before adding replaces the list with the server data instead of
				// appending to it.
				informationEntities.clear();
				informationEntities.addAll(examNewsJson.getData());
				informationAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				hideLoading();
				// Reports whether the list is non-empty after the update.
				isHaveData(informationEntities.size() > 0);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullRefreshListView.onRefreshComplete();
				hideLoading();
				// On failure the earlier entries remain, so the no-data state depends only on what
				// was loaded before.
				isHaveData(informationEntities.size() > 0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(context);
				map.put("action", "getCommonLayout2");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// The tag includes physicsName, and cancelAll runs before add. This drops any earlier
		// in-flight request for the same list, so rapid refreshes keep only the newest.
		stringRequest.setTag("COMMON_URL" + "Information" + strPhysicsName);
		MyApplication.getHttpQueues().cancelAll("COMMON_URL" + "Information" + strPhysicsName);
		// A backoff multiplier of 1.0 keeps the same timeout on each retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * The background step does nothing and returns an empty array. The task only defers fechLayout
	 * to onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			fechLayout();
			super.onPostExecute(result);
		}

	}

}
