/*
 * Art-zone page that shows a banner of ads, a rotating notification strip, a grid of entry items
 * and a pull-to-refresh news list, all filled from one "getCommonLayout2" reply. On the first
 * resume it draws from the JSON cached under key "yikao" and then requests fresh data with
 * physicsName "yikao7". A successful reply is saved back to that cache, refills the four shared
 * lists and notifies their adapters. initNotification builds the strip and a background thread
 * that posts UPDATE every 5 seconds to handler, which advances notificationIndex and re-adds the
 * strip with animations. onDestroy cancels tagged requests, interrupts the ticker and drops
 * pending ticks.
 */
package com.ralteto.flygaokao.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.exam.adapter.IndexgvAdapter;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyGridView;
import com.ralteto.flygaokao.view.PollingInformation;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArtZoneActivity extends SecondActivity implements
		View.OnClickListener {
	
	private PullToRefreshListView mPullRefreshListView;
	public static final int UPDATE = 0x1;
	private Context context;
	private CustomTitleBarBackControl customTitleBarBackControl;
	private AutoViewLinearlayout autoViewLinearlayout;
	private LinearLayout linearLayout;
	private DisplayMetrics metric;
	/**
	 * Sent as the physicsName parameter and appended to the request tag, so the cancel in
	 * onDestroy matches the tag set in getCommonLayout2.
	 */
	private String strPhysicsName = "yikao7";

	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();
	private List<InformationEntity> informationEntities = new ArrayList<InformationEntity>();
	private InformationAdapter informationAdapter;
	private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();
	private PollingInformation lv_index_notification_item;
	private LinearLayout lv_index_notification;
	private LinearLayout main_tz_layout;
	private Thread notificationThread;
	private Animation animationOut;
	private Animation animationIn;
	private int notificationIndex = 0;
	/**
	 * Replaced in initNotification by a handler that acts on UPDATE. The ticker thread reads this
	 * field on every tick, so it always posts to the most recently created handler.
	 */
	private Handler handler = new Handler();

	private MyGridView indextGridView;
	private IndexgvAdapter indexgvAdapter;
	private List<IndexgridEntity> indexgridEntity = new ArrayList<IndexgridEntity>();
	
	/**
	 * The first resume loads the cache and the network. Later resumes only end the loading state
	 * and start the ticker if it has not run yet.
	 */
	private boolean isFirst = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.artzone_layout);
		super.onCreate(savedInstanceState);

		context = this;
		
		// Loaded once and reused for every rotation of the notification strip.
		animationIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in_y);
		animationOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out_y);
		
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		
		String strTitle = getIntent().getStringExtra("title");
		// Falls back to the artZone string resource when the "title" extra is missing or empty.
		if (strTitle == null || strTitle.length() == 0) {
			strTitle = getResources().getString(R.string.artZone);
		}
		
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.artZone_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(strTitle);
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);

		initInformation();
		
		indextGridView = (MyGridView) findViewById(R.id.artZone_gradView);
		indexgvAdapter = new IndexgvAdapter(this, indexgridEntity);
		indextGridView.setAdapter(indexgvAdapter);
		
		// The screen width measured here is passed to AutoViewLinearlayout as the banner width
		// when the banner is first built.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		linearLayout = (LinearLayout) findViewById(R.id.artZone_viewPagerLayout);
	}
	
	private void initInformation() {
		ActionActivity actionActivity = new ActionActivity(this, R.layout.artzone_head, null);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.artZone_list);
		// Only pull-from-start is enabled, so in practice only onPullDownToRefresh fires.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull both re-requests the layout and starts an empty task. The task ends the
				// refresh indicator right away, and the network reply calls onRefreshComplete
				// again when it arrives.
				getCommonLayout2();
				new GetDataTask().execute();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.addHeaderView(actionActivity.getView());
		informationAdapter = new InformationAdapter(this,informationEntities, mPullRefreshListView) ;
		actualListView.setAdapter(informationAdapter);
		main_tz_layout = (LinearLayout) findViewById(R.id.artZone_tz_layout);
		lv_index_notification = (LinearLayout)findViewById(R.id.lv_index_notification);
	}	
	
	/**
	 * Does no background work and returns an empty array. onPostExecute then runs on the UI thread
	 * only to end the pull-to-refresh indicator.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	
	private void initNotification() {
		// With no notifications it returns before making the strip visible or creating a ticker.
		if(notificationDataList.size()<1){
			return;
		}
		main_tz_layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		l.weight = 17;
		// A new PollingInformation is built over the shared list on each call, so the handler
		// always rotates the latest view.
		lv_index_notification_item = new PollingInformation(context,notificationDataList);
		lv_index_notification_item.setLayoutParams(l);

		// The thread is created only once. Later calls reuse it, so at most one ticker ever posts
		// UPDATE.
		if (notificationThread == null) {
			notificationThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The loop ends when the thread is interrupted in onDestroy.
					while (true) {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							return;
						}
						handler.sendEmptyMessage(UPDATE);
					}
				}
			});
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == UPDATE && notificationDataList.size() > 0) {
					// The index wraps around. With 3 notifications, index 2 goes to 0, and any
					// smaller index goes up by 1.
					notificationIndex = (notificationIndex >= notificationDataList
							.size() - 1) ? 0 : notificationIndex + 1;
					lv_index_notification_item.initNtification(notificationIndex);
					lv_index_notification.removeAllViews();
					lv_index_notification.startAnimation(animationOut);
					lv_index_notification.setVisibility(View.VISIBLE);
					lv_index_notification
							.addView(lv_index_notification_item);
					lv_index_notification.startAnimation(animationIn);
				}
			}
		};
		// The refreshed list may be shorter than before. For example, index 4 with 3 items is
		// reset to 0 before it is shown.
		if (notificationIndex >= notificationDataList.size()) {
			notificationIndex = 0;
		}
		lv_index_notification_item.initNtification(notificationIndex);
		lv_index_notification.removeAllViews();
		lv_index_notification.startAnimation(animationOut);
		lv_index_notification.setVisibility(View.VISIBLE);
		lv_index_notification.addView(lv_index_notification_item);
		lv_index_notification.startAnimation(animationIn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "高考");
		LogUtils.logDebug("home onresume");
		if (isFirst) {
			// The first visit shows the loading state, draws the cached layout at once, then asks
			// the server for fresh data.
			dialogCount = 1;
			startLoading();
			getLocalCommonLayout2();
			getCommonLayout2();
			isFirst = false;
		} else {
			// Later resumes end the loading state only when the base class's successCount is above
			// zero.
			if (successCount > 0) {
				hideLoading();
			}
			// isAlive is false here only before the first start, since the ticker loop runs until onDestroy.
			if (notificationThread != null && notificationThread.isAlive() == false) {
				notificationThread.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "高考");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels queued requests by tag, including this page's layout request, so no reply
		// handler touches views after destruction.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLfunc");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
		if (notificationThread != null) {
			notificationThread.interrupt();
		}
		// Drops any tick already posted, so the handler does not update the strip after the
		// activity is gone.
		handler.removeMessages(UPDATE);
	}
	
	private void getLocalCommonLayout2() {
		JsonDbCtr ctr = new JsonDbCtr(context);
		JsonBean jsonBean = new JsonBean();
		// Reads the reply saved by getCommonLayout2 under the same "yikao" key.
		jsonBean = ctr.getBeanWithKey("yikao");
		String strJson = jsonBean.getJson();
		// Only a non-empty cached string is parsed. Otherwise the page waits for the network
		// reply.
		if (strJson.length() != 0) {
			Gson gson = new Gson();
			ExamNewsJson Json = gson.fromJson(strJson,
					ExamNewsJson.class);
			
			if (Json.isSuccess()) {
				listDataAD.clear();
				listDataAD.addAll(Json.getAdData());
				// The banner view is created on the first fill and re-initialised with the new ad
				// list afterwards. It is then re-added to a cleared container.
				if (autoViewLinearlayout == null) {
					autoViewLinearlayout = new AutoViewLinearlayout(
							context, metric.widthPixels, ArtZoneActivity.this,listDataAD);
				} else {
					autoViewLinearlayout.initialize(listDataAD);
				}
				linearLayout.removeAllViews();
				linearLayout.addView(autoViewLinearlayout);
				
				notificationDataList.clear();
				notificationDataList.addAll(Json.getTopicData());
				initNotification();
				// Starts the ticker the first time data with notifications arrives. An already
				// running thread is left alone.
				if (notificationThread != null && notificationThread.isAlive() == false) {
					notificationThread.start();
				}

				indexgridEntity.clear();
				indexgridEntity.addAll(Json.getAccessData());
				indexgvAdapter.notifyDataSetChanged();
				
				informationEntities.clear();
				informationEntities.addAll(Json.getData());
				informationAdapter.notifyDataSetChanged();
			}
		}

	}



	private void getCommonLayout2() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("home--新版接口=" + response);
							Gson gson = new Gson();
							ExamNewsJson Json = gson.fromJson(response,
									ExamNewsJson.class);
							// The server message is toasted before the success check, so it
							// appears for both outcomes.
							AppUtils.showToastMessage(ArtZoneActivity.this.context,
									Json.getMessage());
							if (Json.isSuccess()) {
								
								// Saves the raw reply under the key that getLocalCommonLayout2
								// reads, so the next first visit can draw it before the network
								// answers.
								JsonDbCtr ctr = new JsonDbCtr(context);
								JsonBean jsonBean = new JsonBean();
								jsonBean.setKey("yikao");
								jsonBean.setJson(response);
								ctr.setBeanAndSave(jsonBean);
								
								listDataAD.clear();
								listDataAD.addAll(Json.getAdData());
								if (autoViewLinearlayout == null) {
									autoViewLinearlayout = new AutoViewLinearlayout(
											context, metric.widthPixels, ArtZoneActivity.this,listDataAD);
								} else {
									autoViewLinearlayout.initialize(listDataAD);
								}
								linearLayout.removeAllViews();
								linearLayout.addView(autoViewLinearlayout);
								
								notificationDataList.clear();
								notificationDataList.addAll(Json.getTopicData());
								initNotification();
								if (notificationThread != null && notificationThread.isAlive() == false) {
									notificationThread.start();
								}
								
								indexgridEntity.clear();
								indexgridEntity.addAll(Json.getAccessData());
								indexgvAdapter.notifyDataSetChanged();
								
								informationEntities.clear();
								informationEntities.addAll(Json.getData());
								informationAdapter.notifyDataSetChanged();
								
							} else {
								handleJsonCode(Json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// These run after the try block, so the loading state and refresh
						// indicator end even when parsing or binding throws.
						finishLoading(true);
						mPullRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

						String strError = getResources().getString(
								R.string.network_error_toast);
						ToastMessage.getInstance().showToast(context, strError);
						
						mPullRefreshListView.onRefreshComplete();
						
						finishLoading(true);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils.getDefaultParams(context);
				params.put("action", "getCommonLayout2");
				params.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);
		// Cancelling the same tag before adding keeps only the newest layout request queued.
		MyApplication.getHttpQueues()
				.cancelAll("COMMON_URLInformation" + strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Time of the last back press that showed the exit prompt, in milliseconds. It starts at zero.
	 */
	private long exitTime = 0;

	public void onBackPressed() {
		pressAgainExit();
	}

	private void pressAgainExit() {
		// The first press shows the prompt and records the time, and a second press within 1500 ms
		// closes the page. For example, presses at 10000 and 11000 ms differ by 1000, so the
		// second press finishes the activity.
		if ((System.currentTimeMillis() - exitTime) > 1500) {
			ToastMessage.getInstance().showToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
