/*
 * Shows the full topic list in a pull-to-refresh list that loads pages from the server, and opens
 * filtered topic lists from a floating action menu. Every load goes through getTalkList. A fresh
 * load clears the list and sends an empty cursor, while a pull-up appends the next page after the
 * cursor taken from the last entry. Pull gestures, the reload button of the empty view, each
 * EventBus FirstEvent and the AppConfig.isPopUpClick flag that CardInfoReplyActivity sets after a
 * successful reply all lead to a fresh load. The adapter is built over the entity list and is
 * notified after each change to it.
 */
package com.ralteto.flygaokao.goToCollege;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.FirstEvent;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.adapter.AllTopicsAdapter;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.FloatingActionsMenu;
import com.ralteto.flygaokao.view.NoneDataView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlltopicsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request tag for list loads. cancelAll with this tag runs before each add, so an older list
	 * request still in the queue is cancelled and only the newest one delivers its response.
	 */
	private final String getTalkList = "getTalkList";
	Dialog progressDialog;
	private PullToRefreshListView mAlltopicsShow;
	private int pageIndex = 1;
	List<InformationEntity> entity;
	AllTopicsAdapter adapter;
	FloatingActionsMenu floatingActionsMenu;
	private NoneDataView no_Data;
	Button maction_hot,maction_new,maction_mytop,maction_myfollowt;

	/**
	 * The list is created here, before onCreate, so initView can hand an existing list to the
	 * adapter.
	 */
	public AlltopicsActivity() {
		entity = new ArrayList<InformationEntity>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alltopics);
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy. While registered, each FirstEvent
		// delivered to onEventMainThread triggers a fresh load.
		EventBus.getDefault().register(this);
		initView();
		// The first load shows the loading state (isshow true) and replaces the list.
		getTalkList(false, true);
	}

	private void initView() {
		progressDialog = Util
				.createLoadingDialog(this, "请稍等...", true, 0);
		no_Data = (NoneDataView) findViewById(R.id.no_Data);
		mAlltopicsShow = (PullToRefreshListView) findViewById(R.id.AlltopicsShow);
		// BOTH enables pull-down, which does a fresh load, and pull-up, which loads the next page.
		mAlltopicsShow.setMode(PullToRefreshBase.Mode.BOTH);
		maction_hot= (Button)findViewById(R.id.action_hot);
		maction_hot.setOnClickListener(this);

		maction_new= (Button)findViewById(R.id.action_new);
		maction_new.setOnClickListener(this);

		maction_mytop= (Button)findViewById(R.id.action_mytop);
		maction_mytop.setOnClickListener(this);

		maction_myfollowt= (Button)findViewById(R.id.action_myfollow);
		maction_myfollowt.setOnClickListener(this);

		// Each gesture runs a GetDataTask, whose onPostExecute on the main thread calls
		// getTalkList without the loading overlay. Pull-down passes isMore false and pull-up
		// passes isMore true.
		mAlltopicsShow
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

		adapter = new AllTopicsAdapter(this, entity);
		ListView listView = mAlltopicsShow.getRefreshableView();
		listView.setAdapter(adapter);
		floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
	}

	@Override
	public void againAccess() {
		super.againAccess();
		// CardInfoReplyActivity sets this flag after a successful reply. It is cleared once the
		// reload starts, so later calls do not reload again until the flag is set anew.
		if (AppConfig.isPopUpClick) {
			// 是否刷新
			getTalkList(false, true);
			AppConfig.isPopUpClick = false;
			LogUtils.logDebug("刷新了");
		}
	}

	public void onClick(View v) {
		// Each button opens TopicsTypeActivity with a title and a type code under the extra
		// "string": hot is 0, new is 1, my topics is 2 and followed is 3. The menu is collapsed
		// before the screen opens.
		Intent intent=new Intent(this,TopicsTypeActivity.class);
		switch (v.getId()) {
			case R.id.action_hot:{
				floatingActionsMenu.collapse();
				intent.putExtra(AppConfig.title,"最热话题");
				intent.putExtra("string","0");
				startActivity(intent);
				break; }
			case R.id.action_new:{
				floatingActionsMenu.collapse();
				intent.putExtra(AppConfig.title,"最新话题");
				intent.putExtra("string","1");
				startActivity(intent);
				break; }
			case R.id.action_mytop:{
				floatingActionsMenu.collapse();
				intent.putExtra(AppConfig.title,"我的话题");
				intent.putExtra("string","2");
				startActivity(intent);
				break; }
			case R.id.action_myfollow:{
				floatingActionsMenu.collapse();
				intent.putExtra(AppConfig.title,"我的关注");
				intent.putExtra("string","3");
				startActivity(intent);
				break; }
		}
	}

	/**
	 * Paging cursor: the last date of the last loaded entry. It is sent as "lastValue" when
	 * loading more and cleared when a refresh arrives.
	 */
	private String lastValue = "";

	public void getTalkList(final boolean isMore, boolean isshow) {

		// The reload listener is set again on every call. Tapping it hides the empty view, shows a
		// new loading dialog and starts a fresh load without the isshow overlay.
		no_Data.setReloadBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressDialog = Util
						.createLoadingDialog(AlltopicsActivity.this, "请稍等...", true, 0);
				progressDialog.show();
				no_Data.setVisibility(View.GONE);
				getTalkList(false, false);
			}
		});

		if (isshow) {
			startLoading();
		}
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("获取全部话题列表" +  response);
							Gson gson = new Gson();
							ExamNewsJson json = gson.fromJson(response,
									ExamNewsJson.class);
							if (json.isSuccess()) {

								// A fresh load drops the old entries and the cursor before adding
								// the response, so a pull-down shows only the first page.
								if (!isMore) {
									entity.clear();
									lastValue = "";
								}
								entity.addAll(json.getData());
								adapter.notifyDataSetChanged();
								// The cursor becomes the last date of the last entry. For example,
								// with 20 entries it is entity.get(19).getLastDate(). An empty
								// list leaves the cursor unchanged.
								if (entity.size() > 0) {
									lastValue = entity.get(entity.size() - 1)
											.getLastDate();
								}

							} else {
								handleJsonCode(json);
							}
							// The server message is toasted for both success and failure
							// responses.
							AppUtils.showToastMessage(AlltopicsActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after success, after failure and after a parse exception caught
						// above. The refresh header, dialog and loading view are reset, and the
						// empty view follows the current list size.
						mAlltopicsShow.onRefreshComplete();
						progressDialog.dismiss();
						hideLoading();
						isHaveData(entity.size() > 0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error keeps the current entries and only resets the loading
						// UI.
						mAlltopicsShow.onRefreshComplete();
						progressDialog.dismiss();
						hideLoading();
						isHaveData(entity.size() > 0);
					}
				}) {
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(AlltopicsActivity.this);
				map.put("action", "getTalkList");
				map.put("universityID", "");
				map.put("topicType", "0");
				map.put("returnType", "1");
				// The cursor is sent only for pull-up loads. A fresh load asks from the start with
				// an empty value.
				map.put("lastValue", isMore ? lastValue : "");

				AppUtils.printUrlWithParams(map, context);

				return map;
			};
		};
		stringRequest.setTag(getTalkList);
		MyApplication.getHttpQueues().cancelAll(getTalkList);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		/**
		 * No background work is done here. The task only defers the load to onPostExecute on the
		 * main thread.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
				getTalkList(false, false);
			} else {
				getTalkList(true, false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted FirstEvent. The message is only
	 * logged, and the list reloads without the loading overlay.
	 */
	public void onEventMainThread(FirstEvent event) {
		LogUtils.logDebug(event.getMsg());
		getTalkList(false, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
