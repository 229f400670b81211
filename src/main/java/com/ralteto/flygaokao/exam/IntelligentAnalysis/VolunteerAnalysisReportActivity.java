/*
 * Shows a volunteer-application analysis report built from four serializable entities passed in
 * the launching intent, and rotates a strip of hot-topic notifications fetched from the server.
 * onCreate reads the entities, looks up all views in initView, starts the Volley request in
 * getHotTopic, and then fills the four report sections through bindData1 to bindData4 without
 * waiting for the request. When the response succeeds, initNotification builds the rotating view
 * and a background thread. Every five seconds that thread advances notificationIndex and posts a
 * message, which the main-thread handler turns into a redraw. onDestroy stops the thread and drops
 * pending messages so no redraw runs after the screen is gone.
 */
package com.ralteto.flygaokao.exam.IntelligentAnalysis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.WhereAdapter;
import com.ralteto.flygaokao.exam.entity.BatchEntity;
import com.ralteto.flygaokao.exam.entity.KaoShengQuXiangEntity;
import com.ralteto.flygaokao.exam.entity.LuQuQingKuangEntity;
import com.ralteto.flygaokao.exam.entity.LuQuQingKuangItemEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.exam.entity.VolunteerBaseEntity;
import com.ralteto.flygaokao.json.NotificationJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.MyListView;
import com.ralteto.flygaokao.view.PollingInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 志愿分析报告页面
 * 
 */
public class VolunteerAnalysisReportActivity extends SecondActivity implements View.OnClickListener {

	/**
	 * text0 to text4 receive HTML-formatted summary lines from the base entity in bindData1.
	 */
	private TextView text0;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	/**
	 * txt_analysis and btn_analysis are both given the app's background resource and routed to
	 * onClick, where each leads to a different gotoActivity code.
	 */
	private TextView txt_analysis;
	private Button btn_analysis;
	// 标题
	private CustomTitleBarBackControl titleBarBackControl;
	
	/**
	 * The where and situation containers are hidden as a whole when their data lists are empty,
	 * and linear_analysis hosts the rotating notification.
	 */
	private LinearLayout linear_analysis, volunteeranalysisreport_line_layout,
	volunteeranalysisreport_where_layout, volunteeranalysisreport_situation_layout;
	/**
	 * A single view is reused for every notification: initNtification is called again with a new
	 * index rather than a new view being built.
	 */
	private PollingInformation linear_analysis_item;
	/**
	 * Both animations are loaded once in onCreate and started on linear_analysis at each
	 * notification change.
	 */
	private Animation animationIn, animationOut;
	/**
	 * base, batch, kaoShengQuXiang and luQuQingKuang come from the intent extras entity1 to
	 * entity4 and feed bindData1 to bindData4 in that order.
	 */
	private VolunteerBaseEntity base;
	private TextView var_batchText;
	private TextView my_schoolname;
	private TextView my_scores;
	private TextView my_subjects;
	private View view_1;
	private View view_2;
	private View view_3;
	private TextView var_zhuanyeTitle;
	private TextView var_fenshuxian1;
	private TextView var_fenshuxian2;
	private TextView var_fenshuxian3;
	private TextView var_quxaingTitle;
	private TextView var_fenshuxianTitle;
	/**
	 * Bars for the top three schools; within each group of three, every bar uses the first entry's
	 * count as its maximum.
	 */
	private ProgressBar var_yuanxiaop1;
	private ProgressBar var_yuanxiaop2;
	private ProgressBar var_yuanxiaop3;
	private ProgressBar var_zhuanyep1;
	private ProgressBar var_zhuanyep2;
	private ProgressBar var_zhuanyep3;
	private TextView var_quxaingCount;
	private TextView var_yuanxiaoTitle;

	private TextView var_yuanxiaoname1;
	private TextView var_yuanxiaoname2;
	private TextView var_yuanxiaoname3;
	private TextView var_zhuanyename1;
	private TextView var_zhuanyename2;
	private TextView var_zhuanyename3;
	private LuQuQingKuangEntity luQuQingKuang;
	private FrameLayout frame_1;
	private FrameLayout frame_2;
	private FrameLayout frame_3;
	/**
	 * Each list shows at most three items of one admission entry beneath an inflated where_item
	 * header.
	 */
	private MyListView listView_1;
	private MyListView listView_2;
	private MyListView listView_3;
	private WhereAdapter adapter1;
	private WhereAdapter adapter2;
	private WhereAdapter adapter3;
	private TextView var_luquTitle;
	private TextView var_luquTCount;
	private BatchEntity batch;
	private KaoShengQuXiangEntity kaoShengQuXiang;
	private TextView var_quxiangYear1;
	private TextView var_quxiangYear2;
	private TextView var_quxiangYear3;
	/**
	 * Tapping one of these opens the detail dialog for the admission entry at the same position.
	 */
	private TextView var_quxiangxiangxi1;
	private TextView var_quxiangxiangxi2;
	private TextView var_quxiangxiangxi3;
	/**
	 * Row containers that bindData3 hides when fewer than three schools or majors are supplied.
	 */
	private LinearLayout var_yuanxiaoLine1;
	private LinearLayout var_yuanxiaoLine2;
	private LinearLayout var_yuanxiaoLine3;
	private LinearLayout var_zhuanyeLine1;
	private LinearLayout var_zhuanyeLine2;
	private LinearLayout var_zhuanyeLine3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.volunteeranalysisreport_layout);
		super.onCreate(savedInstanceState);
		animationIn = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in_y);
		animationOut = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out_y);
		// getExtras returns null when the intent carries no extras, and each entity is later used
		// without a null check, so the caller must put all four under entity1 to entity4.
		Bundle bundle = getIntent().getExtras();
		base = (VolunteerBaseEntity) (bundle.getSerializable("entity1"));
		batch = (BatchEntity) (bundle.getSerializable("entity2"));
		kaoShengQuXiang = (KaoShengQuXiangEntity) (bundle.getSerializable("entity3"));
		luQuQingKuang = (LuQuQingKuangEntity) (bundle.getSerializable("entity4"));
		initView();
		// The request is asynchronous: the report sections below are filled immediately, and the
		// notification strip appears later, once the response arrives.
		getHotTopic();
		bindData1();
		bindData2();
		bindData3();
		bindData4();
	}

	@Override
	public void onDestroy() {
		// The thread exists only after a successful hot-topic response, so it may still be null
		// here.
		if (notificationThread != null) {
			notificationThread.interrupt();
		}
		// Passing null removes every pending message and callback on the current handler, so a
		// tick queued just before destroy never reaches the views.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.volunteerAnalysisReport_titleBar);
		titleBarBackControl.setTitleBackTextViewText("学业测评");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		volunteeranalysisreport_line_layout = (LinearLayout) findViewById(R.id.volunteeranalysisreport_line_layout);
		volunteeranalysisreport_where_layout = (LinearLayout) findViewById(R.id.volunteeranalysisreport_where_layout);
		volunteeranalysisreport_situation_layout = (LinearLayout) findViewById(R.id.volunteeranalysisreport_situation_layout);
		my_schoolname = (TextView) findViewById(R.id.my_schoolname);
		my_scores = (TextView) findViewById(R.id.my_scores);
		my_subjects = (TextView) findViewById(R.id.my_subjects);
		text0 = (TextView) findViewById(R.id.text0);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		txt_analysis = (TextView) findViewById(R.id.txt_analysis);
		// Buttons take a background resource, while the divider views and frames take a colour
		// value; both come from AppUtils.
		txt_analysis.setBackgroundResource(AppUtils
				.getViewColorResources());
		txt_analysis.setOnClickListener(this);
		btn_analysis = (Button) findViewById(R.id.btn_analysis);
		btn_analysis.setBackgroundResource(AppUtils
				.getViewColorResources());
		btn_analysis.setOnClickListener(this);
		view_1 = findViewById(R.id.view_1);
		view_1.setBackgroundColor(AppUtils.getViewColor(this));
		var_zhuanyeTitle = (TextView) findViewById(R.id.var_zhuanyeTitle);
		var_fenshuxian1 = (TextView) findViewById(R.id.var_fenshuxian1);
		var_fenshuxian2 = (TextView) findViewById(R.id.var_fenshuxian2);
		var_fenshuxian3 = (TextView) findViewById(R.id.var_fenshuxian3);
		var_batchText = (TextView) findViewById(R.id.var_batchText);
		view_2 = findViewById(R.id.view_2);
		view_2.setBackgroundColor(AppUtils.getViewColor(this));
		var_quxaingTitle = (TextView) findViewById(R.id.var_quxaingTitle);
		var_fenshuxianTitle = (TextView) findViewById(R.id.var_fenshuxianTitle);
		var_quxaingCount = (TextView) findViewById(R.id.var_quxaingCount);
		var_yuanxiaoTitle = (TextView) findViewById(R.id.var_yuanxiaoTitle);
		var_yuanxiaoLine1 = (LinearLayout) findViewById(R.id.var_yuanxiaoLine1);
		var_yuanxiaoLine2 = (LinearLayout) findViewById(R.id.var_yuanxiaoLine2);
		var_yuanxiaoLine3 = (LinearLayout) findViewById(R.id.var_yuanxiaoLine3);
		var_zhuanyeLine1 = (LinearLayout) findViewById(R.id.var_zhuanyeLine1);
		var_zhuanyeLine2 = (LinearLayout) findViewById(R.id.var_zhuanyeLine2);
		var_zhuanyeLine3 = (LinearLayout) findViewById(R.id.var_zhuanyeLine3);
		var_yuanxiaoname1 = (TextView) findViewById(R.id.var_yuanxiaoname1);
		var_yuanxiaoname2 = (TextView) findViewById(R.id.var_yuanxiaoname2);
		var_yuanxiaoname3 = (TextView) findViewById(R.id.var_yuanxiaoname3);
		var_zhuanyename1 = (TextView) findViewById(R.id.var_zhuanyename1);
		var_zhuanyename2 = (TextView) findViewById(R.id.var_zhuanyename2);
		var_zhuanyename3 = (TextView) findViewById(R.id.var_zhuanyename3);
		var_yuanxiaop1 = (ProgressBar) findViewById(R.id.var_yuanxiaop1);
		var_yuanxiaop2 = (ProgressBar) findViewById(R.id.var_yuanxiaop2);
		var_yuanxiaop3 = (ProgressBar) findViewById(R.id.var_yuanxiaop3);
		var_zhuanyep1 = (ProgressBar) findViewById(R.id.var_zhuanyep1);
		var_zhuanyep2 = (ProgressBar) findViewById(R.id.var_zhuanyep2);
		var_zhuanyep3 = (ProgressBar) findViewById(R.id.var_zhuanyep3);
		view_3 = findViewById(R.id.view_3);
		view_3.setBackgroundColor(AppUtils.getViewColor(this));
		var_luquTitle = (TextView) findViewById(R.id.var_luquTitle);
		var_luquTCount = (TextView) findViewById(R.id.var_luquTCount);
		var_quxiangYear1 = (TextView) findViewById(R.id.var_quxiangYear1);
		var_quxiangYear2 = (TextView) findViewById(R.id.var_quxiangYear2);
		var_quxiangYear3 = (TextView) findViewById(R.id.var_quxiangYear3);
		var_quxiangxiangxi1 = (TextView) findViewById(R.id.var_quxiangxiangxi1);
		var_quxiangxiangxi2 = (TextView) findViewById(R.id.var_quxiangxiangxi2);
		var_quxiangxiangxi3 = (TextView) findViewById(R.id.var_quxiangxiangxi3);
		frame_1 = (FrameLayout) findViewById(R.id.frame_1);
		frame_1.setBackgroundColor(AppUtils.getViewColor(this));
		frame_2 = (FrameLayout) findViewById(R.id.frame_2);
		frame_2.setBackgroundColor(AppUtils.getViewColor(this));
		frame_3 = (FrameLayout) findViewById(R.id.frame_3);
		frame_3.setBackgroundColor(AppUtils.getViewColor(this));
		listView_1 = (MyListView) findViewById(R.id.listView_1);
		listView_2 = (MyListView) findViewById(R.id.listView_2);
		listView_3 = (MyListView) findViewById(R.id.listView_3);
		// A divider height of zero removes the spacing between rows. Each list gets its header
		// before bindData4 sets an adapter, an order that older Android versions require for
		// addHeaderView.
		listView_1.setDividerHeight(0);
		listView_2.setDividerHeight(0);
		listView_3.setDividerHeight(0);
		listView_1.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.where_item, null));
		listView_2.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.where_item, null));
		listView_3.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.where_item, null));
	}
	/**
	 * Replaced in initNotification by a handler that draws notifications; until then this plain
	 * instance only serves the cleanup in onDestroy.
	 */
	private Handler handler = new Handler();
	/**
	 * Index of the notification on screen. The background thread writes it and the handler reads
	 * it on the main thread.
	 */
	private int notificationIndex = 0;
	private void initNotification() {
		linear_analysis = (LinearLayout) findViewById(R.id.linear_analysis);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.00f);
		// The view is built around notificationDataList, which getHotTopic has just refilled.
		linear_analysis_item = new PollingInformation(this, notificationDataList);
		linear_analysis_item.setLayoutParams(l);
		// The thread is created at most once per activity, even if this method runs again, but the
		// handler below is replaced on every call. The thread always posts to whichever handler
		// the field holds at that moment.
		if (notificationThread == null) {
			notificationThread = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							// An interrupt is caught and logged, and the thread then ends.
							// onDestroy interrupts it when the screen goes away.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
						// Wraps to the first entry after the last one: with three notifications
						// the index goes 0, 1, 2, 0.
						notificationIndex = notificationIndex == notificationDataList
								.size() - 1 ? 0 : notificationIndex + 1;
						// The background thread cannot touch views, so it only posts message 1,
						// and the handler does the drawing.
						handler.sendEmptyMessage(1);
					}
				}
			});
		}
		// This handler is created inside the Volley response listener, which Volley runs on the
		// main thread, so handleMessage also runs on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The same view is refilled for the new index, detached and re-added, with the
					// out and then the in animation started on the container.
					linear_analysis_item.initNtification(notificationIndex);
					linear_analysis.removeAllViews();
					linear_analysis.startAnimation(animationOut);
					linear_analysis.setVisibility(View.VISIBLE);
					linear_analysis.addView(linear_analysis_item);
					linear_analysis.startAnimation(animationIn);
				}
			}
		};
		// Shows the first notification at once instead of waiting for the first five-second tick.
		linear_analysis_item.initNtification(notificationIndex);
		linear_analysis.removeAllViews();
		linear_analysis.startAnimation(animationOut);
		linear_analysis.setVisibility(View.VISIBLE);
		linear_analysis.addView(linear_analysis_item);
		linear_analysis.startAnimation(animationIn);
	}

	/**
	 * Sent as physicsName and also used to build the request tag.
	 */
	private String strPhysicsName="zhiyuanfenxijieguo";

	/**
	 * Filled only on a successful response and cleared first, so a repeated response replaces the
	 * list instead of appending to it.
	 */
	private List<NotificationEntity> notificationDataList = new ArrayList<NotificationEntity>();
	private Thread notificationThread;
	/**
	 * 获取热门话题
	 */
	private void getHotTopic() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("智能分析结果热门话题=" + response);
							Gson gson = new Gson();
							NotificationJson json = gson.fromJson(response,
									NotificationJson.class);
							// Only on success are the notifications replaced and the strip built;
							// otherwise the parsed response goes to handleJsonCode.
							if (json.isSuccess()) {
								notificationDataList.clear();
								notificationDataList.addAll(json.getData());
								initNotification();
								// start is called only when the thread is not alive, so a second
								// successful response while it runs does not start it twice.
								if (notificationThread != null
										&& !notificationThread.isAlive())
									notificationThread.start();
							} else {
								handleJsonCode(json);
							}
							// The server's message is shown as a toast whether or not the call
							// succeeded.
							AppUtils.showToastMessage(VolunteerAnalysisReportActivity.this,json.getMessage());
						} catch (Exception e) {
							// Any parse or drawing error is printed and swallowed, so
							// finishLoading below still runs.
							e.printStackTrace();
						}
						// Both the success and error paths end the loading state.
						finishLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						finishLoading();
					}
				}) {
			// Volley calls getParams to build the POST body: the default parameters plus action
			// and physicsName.
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(VolunteerAnalysisReportActivity.this);
				map.put("action", "getHotTopic");
				map.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(map, context);
				return map;
			};
		};
		// Cancelling by the same tag before adding keeps at most one request with this tag in the
		// queue.
		stringRequest.setTag("getHotTopic" + strPhysicsName);
		MyApplication.getHttpQueues().cancelAll("getHotTopic" + strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	private void bindData1() {
		// Score fields are plain text, while the summary lines go through Html.fromHtml so their
		// markup is rendered.
		my_schoolname.setText(base.getSchoolName());
		my_scores.setText(base.getScore());
		my_subjects.setText(base.getScoreType());
		text0.setText(Html.fromHtml(base.getScoreText()));
		text1.setText(Html.fromHtml(base.getLine1()));
		text2.setText(Html.fromHtml(base.getLine3()));
		text3.setText(Html.fromHtml(base.getLine4()));
		text4.setText(Html.fromHtml(base.getLine5()));
	}

	private void bindData2() {
		// Copies the batch title, the three batch values and the explanatory text without
		// formatting.
		var_fenshuxianTitle.setText(batch.getTitle());
		var_fenshuxian1.setText(batch.getBatch1());
		var_fenshuxian2.setText(batch.getBatch2());
		var_fenshuxian3.setText(batch.getBatch3());
		var_batchText.setText(batch.getBatchText());
	}

	private void bindData3() {
		// Fresh entities are used where a list has fewer than three entries, so the text and
		// progress calls below always have an object; the rows for those entries are hidden.
		KaoShengQuXiangEntity a1 = new KaoShengQuXiangEntity();
		KaoShengQuXiangEntity a2 = new KaoShengQuXiangEntity();
		KaoShengQuXiangEntity a3 = new KaoShengQuXiangEntity();
		KaoShengQuXiangEntity b1 = new KaoShengQuXiangEntity();
		KaoShengQuXiangEntity b2 = new KaoShengQuXiangEntity();
		KaoShengQuXiangEntity b3 = new KaoShengQuXiangEntity();
		// Takes at most the first three schools, and rows beyond the count are hidden. For
		// example, two schools hide only row 3, and none hide all three rows.
		if (kaoShengQuXiang.getYuanxiaoData().size() >= 3) {
			a1 = kaoShengQuXiang.getYuanxiaoData().get(0);
			a2 = kaoShengQuXiang.getYuanxiaoData().get(1);
			a3 = kaoShengQuXiang.getYuanxiaoData().get(2);
		} else if (kaoShengQuXiang.getYuanxiaoData().size() == 2) {
			a1 = kaoShengQuXiang.getYuanxiaoData().get(0);
			a2 = kaoShengQuXiang.getYuanxiaoData().get(1);
			var_yuanxiaoLine3.setVisibility(View.GONE);
		} else if (kaoShengQuXiang.getYuanxiaoData().size() == 1) {
			a1 = kaoShengQuXiang.getYuanxiaoData().get(0);
			var_yuanxiaoLine2.setVisibility(View.GONE);
			var_yuanxiaoLine3.setVisibility(View.GONE);
		} else if (kaoShengQuXiang.getYuanxiaoData().size() < 1) {
			var_yuanxiaoLine1.setVisibility(View.GONE);
			var_yuanxiaoLine2.setVisibility(View.GONE);
			var_yuanxiaoLine3.setVisibility(View.GONE);
		}
		// Majors are selected the same way: with one major, rows 2 and 3 are hidden and b2 and b3
		// stay fresh entities.
		if (kaoShengQuXiang.getZhuanyeData().size() >= 3) {
			b1 = kaoShengQuXiang.getZhuanyeData().get(0);
			b2 = kaoShengQuXiang.getZhuanyeData().get(1);
			b3 = kaoShengQuXiang.getZhuanyeData().get(2);
		} else if (kaoShengQuXiang.getZhuanyeData().size() == 2) {
			b1 = kaoShengQuXiang.getZhuanyeData().get(0);
			b2 = kaoShengQuXiang.getZhuanyeData().get(1);
			var_zhuanyeLine3.setVisibility(View.GONE);
		} else if (kaoShengQuXiang.getZhuanyeData().size() == 1) {
			b1 = kaoShengQuXiang.getZhuanyeData().get(0);
			var_zhuanyeLine2.setVisibility(View.GONE);
			var_zhuanyeLine3.setVisibility(View.GONE);

		} else if (kaoShengQuXiang.getZhuanyeData().size() < 1) {
			var_zhuanyeLine1.setVisibility(View.GONE);
			var_zhuanyeLine2.setVisibility(View.GONE);
			var_zhuanyeLine3.setVisibility(View.GONE);
		}
		// The whole where section is hidden only when both lists are empty; a single empty list
		// hides just its own rows.
		if (kaoShengQuXiang.getYuanxiaoData().size() < 1
				&& kaoShengQuXiang.getZhuanyeData().size() < 1) {
			volunteeranalysisreport_where_layout.setVisibility(View.GONE);
		}
		var_quxaingTitle.setText(kaoShengQuXiang.getTitle());
		var_quxaingCount.setText(kaoShengQuXiang.getDescription());
		var_yuanxiaoTitle.setText(Html.fromHtml(kaoShengQuXiang.getYuanxiaoTitle()));
		var_zhuanyeTitle.setText(Html.fromHtml(kaoShengQuXiang.getZhuanyeTitle()));
		var_yuanxiaoname1.setText(a1.getTitle() + "  " + a1.getCount());
		var_yuanxiaoname2.setText(a2.getTitle() + "  " + a2.getCount());
		var_yuanxiaoname3.setText(a3.getTitle() + "  " + a3.getCount());
		var_zhuanyename1.setText(b1.getTitle() + "  " + b1.getCount());
		var_zhuanyename2.setText(b2.getTitle() + "  " + b2.getCount());
		var_zhuanyename3.setText(b3.getTitle() + "  " + b3.getCount());
		// All three school bars use the first school's count as their maximum, so each bar is
		// relative to the first: counts 50, 30 and 10 fill 100%, 60% and 20%.
		var_yuanxiaop1.setMax(a1.getCount());
		var_yuanxiaop2.setMax(a1.getCount());
		var_yuanxiaop3.setMax(a1.getCount());
		var_yuanxiaop1.setProgress(a1.getCount());
		var_yuanxiaop2.setProgress(a2.getCount());
		var_yuanxiaop3.setProgress(a3.getCount());
		// Major bars are scaled the same way, against the first major's count.
		var_zhuanyep1.setMax(b1.getCount());
		var_zhuanyep2.setMax(b1.getCount());
		var_zhuanyep3.setMax(b1.getCount());
		var_zhuanyep1.setProgress(b1.getCount());
		var_zhuanyep2.setProgress(b2.getCount());
		var_zhuanyep3.setProgress(b3.getCount());
	}

	private void bindData4() {
		// Fresh entities fill in for absent entries, as in bindData3.
		LuQuQingKuangItemEntity a1 = new LuQuQingKuangItemEntity();
		LuQuQingKuangItemEntity a2 = new LuQuQingKuangItemEntity();
		LuQuQingKuangItemEntity a3 = new LuQuQingKuangItemEntity();
		List<LuQuQingKuangItemEntity> l1 = new ArrayList<LuQuQingKuangItemEntity>();
		List<LuQuQingKuangItemEntity> l2 = new ArrayList<LuQuQingKuangItemEntity>();
		List<LuQuQingKuangItemEntity> l3 = new ArrayList<LuQuQingKuangItemEntity>();
		var_luquTitle.setText(luQuQingKuang.getTitle());
		var_luquTCount.setText(luQuQingKuang.getDescription());
		// At most three admission entries are shown. A missing entry hides its list and frame, and
		// with no entries the whole situation section is hidden too.
		if (luQuQingKuang.getData().size() >= 3) {
			a1 = luQuQingKuang.getData().get(0);
			a2 = luQuQingKuang.getData().get(1);
			a3 = luQuQingKuang.getData().get(2);
		} else if (luQuQingKuang.getData().size() == 2) {
			a1 = luQuQingKuang.getData().get(0);
			a2 = luQuQingKuang.getData().get(1);
			listView_3.setVisibility(View.GONE);
			frame_3.setVisibility(View.GONE);
		} else if (luQuQingKuang.getData().size() == 1) {
			a1 = luQuQingKuang.getData().get(0);
			listView_2.setVisibility(View.GONE);
			listView_3.setVisibility(View.GONE);
			frame_2.setVisibility(View.GONE);
			frame_3.setVisibility(View.GONE);
		} else if (luQuQingKuang.getData().size() < 1) {
			volunteeranalysisreport_situation_layout.setVisibility(View.GONE);
			listView_1.setVisibility(View.GONE);
			listView_2.setVisibility(View.GONE);
			listView_3.setVisibility(View.GONE);
			frame_1.setVisibility(View.GONE);
			frame_2.setVisibility(View.GONE);
			frame_3.setVisibility(View.GONE);
		}
		// Each list shows at most the first three items. An entry with five items gets a copy of
		// items 0 to 2, while an entry with three or fewer passes its own list to the adapter.
		if (a1.getData().size() > 3) {
			l1.clear();
			for (int i = 0; i < 3; i++) {
				l1.add(i, a1.getData().get(i));
			}
			adapter1 = new WhereAdapter(this, l1);
		} else {
			adapter1 = new WhereAdapter(this, a1.getData());
		}
		if (a2.getData().size() > 3) {
			l2.clear();
			for (int i = 0; i < 3; i++) {
				l2.add(i, a2.getData().get(i));
			}
			adapter2 = new WhereAdapter(this, l2);
		} else {
			adapter2 = new WhereAdapter(this, a2.getData());
		}
		if (a3.getData().size() > 3) {
			l3.clear();
			for (int i = 0; i < 3; i++) {
				l3.add(i, a3.getData().get(i));
			}
			adapter3 = new WhereAdapter(this, l3);
		} else {
			adapter3 = new WhereAdapter(this, a3.getData());
		}
		listView_1.setAdapter(adapter1);
		listView_2.setAdapter(adapter2);
		listView_3.setAdapter(adapter3);
		var_quxiangYear1.setText(a1.getYear());
		var_quxiangYear2.setText(a2.getYear());
		var_quxiangYear3.setText(a3.getYear());
		// The detail views open dialogs through onClick, which looks up the entry by the same
		// position.
		var_quxiangxiangxi1.setOnClickListener(this);
		var_quxiangxiangxi2.setOnClickListener(this);
		var_quxiangxiangxi3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both entries open a screen through gotoActivity with the same titles, differing only in
		// the first code passed.
		case R.id.txt_analysis:
			gotoActivity("213", "高考志愿填报", "高考志愿填报", "");
			break;
		case R.id.btn_analysis:
			gotoActivity("212", "高考志愿填报", "高考志愿填报", "");
			break;
		case R.id.var_quxiangxiangxi1:
			// Indexes 0, 1 and 2 of the admission data match the three detail views, so the list
			// must hold that many entries when the matching view is tapped.
			VolunteerAnalysisReportDialog d1 = new VolunteerAnalysisReportDialog(
					this, luQuQingKuang.getData().get(0));
			d1.show();
			break;
		case R.id.var_quxiangxiangxi2:
			VolunteerAnalysisReportDialog d2 = new VolunteerAnalysisReportDialog(
					this, luQuQingKuang.getData().get(1));
			d2.show();
			break;
		case R.id.var_quxiangxiangxi3:
			VolunteerAnalysisReportDialog d3 = new VolunteerAnalysisReportDialog(
					this, luQuQingKuang.getData().get(2));
			d3.show();
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}
}
