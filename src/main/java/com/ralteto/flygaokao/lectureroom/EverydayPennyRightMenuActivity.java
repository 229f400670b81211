/*
 * Shows a side panel listing daily items, with a strip on the left that closes it when tapped.
 * Pages of items are fetched by POST into the entities list, which the adapter shares. Pulling
 * from the end of the list loads the next page. Choosing a row returns that item to the calling
 * activity with result code 1 and then finishes.
 */
package com.ralteto.flygaokao.lectureroom;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.EverydayPennyRightMenuAdapter;
import com.ralteto.flygaokao.exam.entity.EverydayPennyEntity;
import com.ralteto.flygaokao.json.EverydayPennyJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EverydayPennyRightMenuActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout left_layout;
	private int metricWidth;
	private PullToRefreshListView refreshListView;
	private EverydayPennyRightMenuAdapter adapter;
	/**
	 * This same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<EverydayPennyEntity> entities = new ArrayList<EverydayPennyEntity>();

	private int position;
	private int pageIndex = 1;
	private String GET_EachDayOnePointList = "getEachDayOnePointList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyday_penny_right_layout);
		initView();
		setUpView();

	}

	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		metricWidth = metric.widthPixels;
		left_layout = (LinearLayout) findViewById(R.id.left_layout);
		// The tap-to-close strip takes a quarter of the screen width, e.g. 1080 px gives 270 px.
		left_layout.setLayoutParams(new LinearLayout.LayoutParams(metricWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
		refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);

	}

	private void setUpView() {
		left_layout.setOnClickListener(this);
		// Only pulling from the end is enabled, so only the pull-up callback loads more.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(true).execute();
			}
		});
		ListView actualListView = refreshListView.getRefreshableView();
		adapter = new EverydayPennyRightMenuAdapter(this);
		adapter.setSubjectData(entities);
		actualListView.setAdapter(adapter);
		actualListView.setSelectionFromTop(5, 0);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				// The "position" extra carries the raw list position. The entity lookup subtracts
				// one because the pull-to-refresh list counts its header row, so position 1 maps
				// to entities index 0.
				intent.putExtra("position", (position) + "");
				Bundle bundle = new Bundle();
				  bundle.putSerializable("entity", entities.get(position-1));
				  intent.putExtras(bundle);
				setResult(1, intent);

				finish();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads page 1, which replaces the whole list.
		getEachDayOnePointList(false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			left_layout.setBackgroundColor(Color.parseColor("#00000000"));
			finish();
			break;
		}
	}

	private void getEachDayOnePointList(final boolean isMore) {
		String strURL = AppUtils.getURL(context);
		// Fixed when the request is built, e.g. pageIndex 3 with isMore gives 4, and a fresh load
		// always gives 1.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("获取每日一分列表" + response);
					Gson gson = new Gson();
					EverydayPennyJson json = gson.fromJson(response, EverydayPennyJson.class);
					if (json.isSuccess()) {
						pageIndex = requestPage;
						if (!isMore) {
							// A fresh load clears the old rows before the new page is added; a
							// "more" load appends.
							entities.clear();
						}
						if(json.getData().size()==0){
							ToastMessage.getInstance().showToast(EverydayPennyRightMenuActivity.this, "已经是最后一页");
						}
						entities.addAll(json.getData());
						adapter.notifyDataSetChanged();
					} else {
						handleJsonCode(json);
					}
					AppUtils.showToastMessage(EverydayPennyRightMenuActivity.this, json.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The pull indicator is released on both success and error, so the list can be
				// pulled again.
				refreshListView.onRefreshComplete();
				hideLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				refreshListView.onRefreshComplete();
			}

		}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(EverydayPennyRightMenuActivity.this);
				map.put("action", GET_EachDayOnePointList);
				// pageIndex only moves when a page has arrived, so a failed page is asked for again.
				map.put("pageIndex", "" + requestPage);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(GET_EachDayOnePointList);
		// Cancels a pending list request with the same tag, so a fresh load and a "more" load
		// can't both append.
		MyApplication.getHttpQueues().cancelAll(GET_EachDayOnePointList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[] {};
		}

		/**
		 * A list request is sent only for a "more" pull; with isMore false the task ends without
		 * loading anything.
		 */
		@Override
		protected void onPostExecute(String[] result) {
			if(isMore){
				getEachDayOnePointList(isMore);
			}
			super.onPostExecute(result);
		}
	}

}
