/*
 * Shows a pull-to-refresh list of InformationEntity items, fetched page by page with Volley. A
 * pull down or up starts a GetDataTask, whose onPostExecute calls getMicroMessage. The POST
 * response is parsed with Gson and merged into entites, the list the adapter shares. pageIndex and
 * entites are the state kept across requests, and both change only on a successful reply.
 */
package com.ralteto.flygaokao.my.microMessage;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.Adapter.MicroMessageItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微消息内容页 
 *
 */
public class MicroItemOneActivity extends BaseActivity {
	
	/**
	 * Read from the intent extras in onCreate. getParams calls entity.getParam(), so it must be
	 * set before the first request body is built.
	 */
	private InformationEntity entity = null;
	/**
	 * This same list instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<InformationEntity> entites=new ArrayList<>();
	private PullToRefreshListView microMessageItem_list;
	/**
	 * Page number of the last page received: 1 after a refresh, one more after each load-more page.
	 */
	private int pageIndex=1;
	private MicroMessageItemAdapter adapter;
	/**
	 * Serves both as the action parameter and as the Volley request tag used to cancel earlier
	 * requests.
	 */
	private final String GET_MicroMessage="getMicroMessage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micrcone_layout);
		Bundle bundle=this.getIntent().getExtras();
		bundle.getInt("id");
		entity = (InformationEntity) bundle.getSerializable("entity");
		initView();
	}

	private void initView() {
		microMessageItem_list = (PullToRefreshListView) findViewById(R.id.microMessageItem_list);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		microMessageItem_list.setMode(PullToRefreshBase.Mode.BOTH);
		microMessageItem_list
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
		ListView actualListView = microMessageItem_list.getRefreshableView();
		adapter=new MicroMessageItemAdapter(this, entites);
		actualListView.setAdapter(adapter);
		
	}
	public void getMicroMessage(final boolean isMore) {
		String strURL = AppUtils.getURL(context);
		// Refresh always asks for page 1. Load-more asks for the page after the last one received,
		// e.g. pageIndex 3 gives 4.
		final int page = isMore ? pageIndex + 1 : 1;

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取微消息分类列表" + response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response,
									ExamNewsJson.class);
							if (json.isSuccess()) {
								// Only a successful reply advances the page, so a failed load-more
								// asks for the same page again next time.
								pageIndex = page;
								// On refresh, clearing first lets page 1 replace the old rows. On
								// load-more, the new rows are appended after the existing ones.
								if (!isMore) {
									entites.clear();
								}
								entites.addAll(json.getData());
								adapter.notifyDataSetChanged();

							} else {
								handleJsonCode(json);
							}
							// The server message is toasted on success and failure alike.
							AppUtils.showToastMessage(
									MicroItemOneActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed outside the try, so the refresh indicator stops even when parsing
						// or list updates throw.
						microMessageItem_list.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error, the list and page stay as they were; only
						// the indicator is reset.
						microMessageItem_list.onRefreshComplete();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(
						MicroItemOneActivity.this);
				map.put("action", GET_MicroMessage);
				// The page moves when data arrives, not when the body is built. Two pull-ups
				// in a row send 2, then 3.
				map.put("pageIndex", page + "");
				AppUtils.addParams(map, entity.getParam());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}

		};
		stringRequest.setTag(GET_MicroMessage);
		// Removing any queued or running request with this tag first means only the newest pull
		// delivers a response. A stale page therefore cannot be merged after a refresh.
		MyApplication.getHttpQueues().cancelAll(GET_MicroMessage);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * doInBackground does no work. The task only moves the request into onPostExecute, which runs
	 * on the UI thread after the pull callback has returned.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Both branches amount to getMicroMessage(isMore).
			if (!isMore) {
				getMicroMessage(false);
			} else {
				getMicroMessage(true);
			}
			super.onPostExecute(result);
		}
	}
}
