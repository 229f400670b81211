/*
 * Shows a pull-to-refresh list of information entries fetched page by page with a Volley POST.
 * Loading starts only on the first call to againAccess; after that, pull-down, pull-up and the
 * reload button run getDataTask, whose onPreExecute calls fechData on the main thread. fechData
 * requests page 1 or the page after pageIndex, and its response handler replaces or extends
 * informationEntities, refreshes the adapter and ends the refresh and loading indicators.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.CollegeInformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description:office缺额查询，缺额新闻的详情
 */
public class VacanciesNoticeDetailActivity extends BaseActivity {
	/**
	 * Last page loaded successfully; it moves only when a response reports success.
	 */
	private int pageIndex = 1;
	private String title = "";
	private PullToRefreshListView mPullRefreshListView;
	private CollegeInformationAdapter adapter;
	private ListView mshow;
	private String param = ""; // 与调用哪个接口相关
	private String getQueEGongGaoDocumentList = "getQueEGongGaoDocumentList";
	private final String GET_DocumentList = "getDocumentList";
	private List<InformationEntity> informationEntities = new ArrayList<>();
	/**
	 * Stays true until the first againAccess, so the initial fetch runs once even if the tab is
	 * shown again.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vacanciesnoticedetail);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		b.getInt("id", 0);
		// Extra text merged into the request parameters by AppUtils.addParams.
		param = b.getString("param", "");

		initView();
		title = getIntent().getStringExtra("microMSG");
	}

	@Override
	public void againAccess() {
		super.againAccess();
		if (isFirst) {
			startLoading();
			fechData(false);
			isFirst = false;
		}
	}

	private void initView() {

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.vacancies_list);
		// Mode BOTH enables pull-down to reload the first page and pull-up to fetch the next one.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mshow = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new getDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new getDataTask(true).execute();
			}

		});

		adapter = new CollegeInformationAdapter(this, informationEntities, mPullRefreshListView);
		mshow.setAdapter(adapter);
		no_Data = (NoneDataView) findViewById(R.id.no_Data);
		// The empty-state reload button shows the loading indicator and fetches from page 1 again.
		no_Data.setReloadBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoading();
				new getDataTask(false).execute();
			}
		});
	}

	private class getDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public getDataTask(boolean ismore) {
			isMore = ismore;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The fetch starts here on the main thread, and doInBackground does no work and
			// returns an empty array.
			fechData(isMore);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}
	}

	private void fechData(final boolean ismore) {
		String strURL = AppUtils.getURL(context);
		// A refresh always asks for page 1, while loading more asks for pageIndex + 1, for example
		// 2 when one page is loaded.
		final int requestPage = ismore ? pageIndex + 1 : 1;
		StringRequest request = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug(response);
					// get json
					Gson gson = new Gson();
					ExamNewsJson jsonObj = gson.fromJson(response, ExamNewsJson.class);
					if (jsonObj.isSuccess()) {
						// 查询成功
						pageIndex = requestPage;
						// A refresh replaces the list, while loading more appends to it.
						if (!ismore) {
							informationEntities.clear();
						}
						informationEntities.addAll(jsonObj.getData());
						adapter.notifyDataSetChanged();
					} else {
						handleJsonCode(jsonObj);
					}
					// The server message is shown whether or not the call succeeded; a parse
					// failure skips the toast and only prints the stack trace.
					AppUtils.showToastMessage(VacanciesNoticeDetailActivity.this, jsonObj.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try block so the pull indicator and loading state end even when
				// parsing throws.
				mPullRefreshListView.onRefreshComplete();
				isHaveData(informationEntities.size() > 0);
				finishLoading();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the list is kept, and the empty view shows only if nothing
				// was loaded before.
				mPullRefreshListView.onRefreshComplete();
				finishLoading();
				isHaveData(informationEntities.size() > 0);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> localMap = AppUtils.getDefaultParams(VacanciesNoticeDetailActivity.this);

				// pageIndex changes only when a page has arrived; after two pages are
				// loaded, a pull-up sends pageIndex=3.
				localMap.put("pageIndex", "" + requestPage);
				localMap.put("action", GET_DocumentList);

				AppUtils.addParams(localMap, param);

				AppUtils.printUrlWithParams(localMap, context);
				return localMap;
			}
		};
		request.setTag(GET_DocumentList);

		// Earlier requests with the same tag are cancelled first, so only the latest list request
		// delivers a response.
		MyApplication.getHttpQueues().cancelAll(GET_DocumentList);
		MyApplication.getHttpQueues().add(request);
	}

}
