/*
 * Shows one expert-advice category as a pull-to-refresh list. On the first resume it fetches the
 * category list. It picks the category whose title matches the "string" extra, then fetches page 1
 * of that category's items. Later pulls reload page 1 or append the next page. The categories in
 * tagEntities and the index pagePosition are shared state that every list request reads for its
 * fieldID, so no list request is sent until categories have arrived. Both requests go through the
 * application's Volley queue, and replies are handled on the main thread.
 */
package com.ralteto.flygaokao.exam.informationService.expertAdvice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ExpertAdviceAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家咨询
 */
public class ExpertAdviceSoloActivity extends SecondActivity {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Backing list handed to the adapter. It is cleared and refilled in place and never replaced,
	 * so the adapter always sees the same object.
	 */
	private List<InformationEntity> entities = new ArrayList<InformationEntity>();
	private ExpertAdviceAdapter adapter;
	private final String ZJList = "getZhuanJiaList";
	private final String ZJZXCategory = "getZhuanJiaZiXunCategory";
	/**
	 * Last page that loaded successfully. It moves only in the list reply, so a failed pull-up
	 * leaves it unchanged and the next pull-up asks for the same page again.
	 */
	private int pageIndex = 1;
	private String categoryTitle = "";

	/**
	 * Categories from the last successful category reply. pagePosition indexes into this list.
	 */
	private List<InformationEntity> tagEntities = new ArrayList<InformationEntity>();
	private int pagePosition = 0;
	/**
	 * Makes onResume load only once, so coming back to this screen keeps the list and the current
	 * page.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.expertadvicesolo_layout);

		super.onCreate(savedInstanceState);
		// May be null or empty. In that case the first category is used.
		categoryTitle = getIntent().getStringExtra("string");
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			dialogCount = 1;
			startLoading();
			getZhuanJiaZiXunCategory();
		}
	}

	private void initView() {
		String strTitle = getIntent().getStringExtra("title");
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = getResources().getString(R.string.expertAdvice);
		}
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.expertAdviceSolo_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.expertAdviceSolo_list);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(false).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(true).execute();
			}
		});
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		adapter = new ExpertAdviceAdapter(this, entities);
		actualListView.setAdapter(adapter);
	}

	private void getZhuanJiaZiXunCategory() {
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("专家咨询分类=" + response);
					Gson gson = new Gson();
					ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
					if (json.isSuccess()) {
						tagEntities.clear();
						tagEntities.addAll(json.getData());
						if (!TextUtils.isEmpty(categoryTitle)) {
							// The loop has no break, so the last category whose title equals the
							// extra wins. If none matches, pagePosition keeps its earlier value,
							// which is 0 on the first load.
							for (int i = 0; i < tagEntities.size(); i++) {
								if (tagEntities.get(i).getTitle().equals(categoryTitle)) {
									pagePosition = i;
								}
							}
						} else {
							pagePosition = 0;
						}
						// An empty category list leaves the item list empty and sends no list
						// request.
						if (tagEntities.size() > 0) {
							getZhuanJiaList(false);
						}
					} else {
						handleJsonCode(json);
					}
					// The server message is shown whether or not the call succeeded.
					AppUtils.showToastMessage(ExpertAdviceSoloActivity.this, json.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(
						ExpertAdviceSoloActivity.this,
						ExpertAdviceSoloActivity.this.getResources().getString(R.string.network_error_toast));
				hideLoading();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(ExpertAdviceSoloActivity.this);
				map.put("action", ZJZXCategory);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(ZJZXCategory);
		// Cancelling by tag first drops any category request still pending, so only the newest
		// reply is handled.
		MyApplication.getHttpQueues().cancelAll(ZJZXCategory);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 刷新数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// The background step does no work. The task only defers the request to onPostExecute,
			// which runs on the main thread after the pull callback has returned.
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			// With no categories loaded there is no fieldID to send, so no request is made and the
			// pull indicator stops at once.
			if (tagEntities.size() < 1) {
				mPullToRefreshListView.onRefreshComplete();
			} else {
				if (!isMore) {
					getZhuanJiaList(false);
				} else {
					getZhuanJiaList(true);
				}
				super.onPostExecute(result);
			}
		}
	}

	public void getZhuanJiaList(final boolean isMore) {
		final String strURL = AppUtils.getURL(context);
		final int requestPage = isMore ? pageIndex + 1 : 1;
		StringRequest stringRequest = new StringRequest(Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取专家列表" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
							if (json.isSuccess()) {
								// Only here does pageIndex advance. A pull-down reply resets it to
								// 1 and replaces the list, while a pull-up reply appends to it.
								pageIndex = requestPage;
								if (!isMore) {
									entities.clear();
								}
								entities.addAll(json.getData());
								adapter.notifyDataSetChanged();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(ExpertAdviceSoloActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The pull indicator and the loading dialog are closed after every reply,
						// including unsuccessful ones and parse errors.
						mPullToRefreshListView.onRefreshComplete();
						hideLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mPullToRefreshListView.onRefreshComplete();
						hideLoading();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(ExpertAdviceSoloActivity.this);
				map.put("action", ZJList);
				// The page counter changes when the reply arrives, not when Volley builds the request
				// body. The first load sends 1, two pull-ups send 2 and then 3, and a pull-down
				// sends 1 again.
				map.put("pageIndex", requestPage + "");
				// pagePosition is read when the body is built. tagEntities is non-empty here
				// because both callers check its size first.
				map.put("fieldID", tagEntities.get(pagePosition).getItemID());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag(ZJList);
		// Cancelling by tag keeps at most one list request pending. A pull started before the last
		// reply arrives discards that reply, so an older pull-up cannot land after a newer
		// pull-down.
		MyApplication.getHttpQueues().cancelAll(ZJList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
