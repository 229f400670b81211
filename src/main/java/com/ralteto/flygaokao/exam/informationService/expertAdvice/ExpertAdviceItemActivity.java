/*
 * Shows a pull-to-refresh list of experts for one field ID taken from the intent. Pulling down
 * reloads page 1, and pulling up loads the next page. Either pull runs a GetDataTask whose
 * background step does nothing, so its onPostExecute starts the Volley request on the main thread.
 * Rows live in the entities list, which is shared with the adapter. pageIndex advances only when a
 * page arrives.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.ExpertAdviceAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 子Item展示
 */
public class ExpertAdviceItemActivity extends BaseActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private ExpertAdviceAdapter adapter;
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	/**
	 * Used both as the "action" parameter and as the request tag.
	 */
	private final String ZJList = "getZhuanJiaList";
	private String fieldID = "";
	/**
	 * The last page loaded successfully; nothing is loaded on create, so the list fills only after
	 * the first pull.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertadvice_item_layout);
		Bundle bundle = getIntent().getExtras();
		bundle.getInt("id");
		fieldID = bundle.getString("fieldID");
		initView();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.expertAdvice_list);
		// BOTH enables pull-down refresh and pull-up load-more on the same list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		adapter = new ExpertAdviceAdapter(ExpertAdviceItemActivity.this,
				entities);
		actualListView.setAdapter(adapter);
	}

	/**
	 * 获取专家列表
	 */
	public void getZhuanJiaList(final boolean isMore) {
		String strURL = AppUtils.getURL(context);
		// With pageIndex 3, a pull-up asks for page 4 and a pull-down asks for page 1.
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取专家列表" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response,
									ExamNewsJson.class);
							if (json.isSuccess()) {
								if (!isMore) {
									// The list is cleared only when a refresh succeeds, so a
									// failed refresh keeps the old rows.
									entities.clear();
								}
								entities.addAll(json.getData());
								pageIndex = requestPage;
								adapter.notifyDataSetChanged();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(
									ExpertAdviceItemActivity.this,
									json.getMessage());

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Ends the refresh indicator even when parsing throws.
						mPullToRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error leaves pageIndex unchanged, so the next pull-up asks for
						// the same page again.
						mPullToRefreshListView.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(ExpertAdviceItemActivity.this);
				map.put("action", ZJList);
				// pageIndex changes only after a page arrives: a refresh asks for page 1, and
				// "more" asks for the page after the last one loaded.
				map.put("pageIndex", requestPage + "");
				map.put("fieldID", fieldID);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(ZJList);

		// Volley grows the timeout by the multiplier on each retry, so 1.0 doubles the previous
		// timeout every time.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
		// A new pull cancels a list request still in flight; a cancelled request delivers no
		// callback, so only the newest one completes the refresh.
		MyApplication.getHttpQueues().cancelAll(ZJList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 获取数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// No background work is done; the task only defers the request to onPostExecute.
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
				getZhuanJiaList(false);
			} else {
				getZhuanJiaList(true);
			}
			super.onPostExecute(result);
		}
	}
}
