/*
 * Shows one lecture video and lets the user toggle it as a favourite. It reads a video id from the
 * launching intent and posts a getVideoDetail request through the app-wide Volley queue. On
 * success it fills the title, date, duration and intro views and loads the returned web page into
 * a WebView sized from the screen width. The parsed response stays in the json field, and the
 * favourite request later reuses its item id and title. isShouCang and the button label together
 * track the favourite state; each request carries a tag, so a new request cancels a pending one
 * with the same tag.
 */
package com.ralteto.flygaokao.exam;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.VideoJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.Map;

/**
 * 视频播放详情页面
 */
@SuppressLint("NewApi")
public class LiveclassroomActivtiy extends SecondActivity implements View.OnClickListener {
	View xCustomView;// 这个变量用来存储全屏时被显示的View
	private DisplayMetrics metric;
	/**
	 * Screen width in pixels, captured once in initView and used only to size the WebView height.
	 */
	int Widthmetric;
	private ScrollView mbig_LinearLayout; // 外层滚动布局
	private CustomTitleBarBackControl titleBarBackControl;// 标题

	private WebView mLiveClass; // 视频网页
	private TextView knowledge_point; // 考点
	private TextView play_count; // 播放次数
	private TextView give_lecture;
	private TextView comment_count;

	private String adId; // 当前Id*

	private TextView video_title; // 课程标题*
	private TextView publist_time;// 发布时间*
	private TextView video_duration;// 视频时长*
	private TextView mvideo_info;// 视频说明*

	private Button video_attention; // 收藏按钮*
	private ImageView group_left_img; // 视频播放未加载图*
	/**
	 * Sent as favoriteType, so 1 goes out when the user is adding a favourite and 0 when removing
	 * one; both bindData and a successful favourite response update it together with the button
	 * label.
	 */
	private int isShouCang=1; //是否收藏 1是未收藏，0是收藏

	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout video_fullView;//全屏容器 ；

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_liveclassroom);
		super.onCreate(savedInstanceState);
		initView();
		// The fetch starts only after initView has bound every view, because bindData writes into
		// those views when the response arrives.
		getVideoDetail();
		
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Sent as videoID in the detail request; it is read from the intent once per activity
		// creation.
		adId = getIntent().getStringExtra("appParameter");// 视频id
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Widthmetric = metric.widthPixels;
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.LiveClassRoom_titleBar);
		titleBarBackControl.setTitleBackTextViewText("百大讲堂");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		mbig_LinearLayout = (ScrollView) findViewById(R.id.big_LinearLayout);
		mLiveClass = (WebView) findViewById(R.id.LiveClass);
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		
		video_title = (TextView) findViewById(R.id.video_title);
		publist_time = (TextView) findViewById(R.id.publistlive_time);
		video_duration = (TextView) findViewById(R.id.video_duration);
		
		video_attention = (Button) findViewById(R.id.video_attention);
		video_attention.setOnClickListener(this);
	  	video_attention.setBackgroundResource(AppUtils.getViewColorResources());
		mvideo_info = (TextView) findViewById(R.id.video_info);
		
		
	}
	
	/**
	 * Holds the last parsed detail response whether or not it succeeded; getVideoCollection reads
	 * its item id and title, so it has a value only after the first detail response arrives.
	 */
	VideoJson json;
	/**
	 * 获取百大讲堂视频详情
	 */
	public void getVideoDetail() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					/* 获取数据 */
					LogUtils.logDebug("视频详细"+response);
					Gson gson = new Gson();
					// Gson returns null for an empty body, and the isSuccess call on it then
					// throws inside this try, so parse problems are only printed and the views
					// stay unfilled.
					json = gson.fromJson(response, VideoJson.class);
					if (json.isSuccess()) {
						bindData(json);
					}else{
						// A non-success response goes to the inherited handler and the detail
						// views are left empty.
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError paramVolleyError) {
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so adId is read at send
				// time, not when the request object is created.
				Map<String, String> map = AppUtils.getDefaultParams(LiveclassroomActivtiy.this);
				map.put("action", "getVideoDetail");
				map.put("videoID", adId);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}

		};
		stringRequest.setTag("getVideoDetail");
		// Cancelling by tag first drops any detail request still pending, so only the latest
		// response binds data.
		MyApplication.getHttpQueues().cancelAll("getVideoDetail");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	
	
	/**
	 * 绑定数据
	 */
	private void bindData(VideoJson json) {
			String url = AppUtils.InitUrlNoParm(json.getWebUrl(), context);
			webviewSet(url);
			video_title.setText(json.getTitle());
			publist_time.setText(json.getCreateDate());
			video_duration.setText("时长:"+json.getVideoDuration());
			mvideo_info.setText(json.getVideoIntro());
			// A server flag of "1" means the video is already a favourite, so the label offers
			// removal and isShouCang becomes 0; any other value, including null, resets to the add
			// state.
			if ("1".equals(json.getIsFavorite())) {
				video_attention.setText("取消收藏");
				isShouCang=0;
			}else {
				video_attention.setText("收藏");
				isShouCang=1;
			}
	}


	/**
	 * 设置并加载视频网页
	 */
	private void webviewSet(String url) {
		WebSettings ws = mLiveClass.getSettings();  
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setDisplayZoomControls(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		// Height is half the screen width: a 1080-pixel-wide screen gives a 540-pixel-tall player
		// area, a 2:1 shape.
		mLiveClass.getLayoutParams().height = Widthmetric/2;
		mLiveClass.loadUrl(url);

	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.video_attention:
			getVideoCollection();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 收藏
	 */
	
	public void getVideoCollection() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			LogUtils.logDebug("百大讲堂收藏"+response.toString());
				DefaultJson json = new DefaultJson();
				 Gson gson = new Gson();
				 json= gson.fromJson(response, DefaultJson.class);
				   if(json.isSuccess()){
					   // The state flips only when the label and isShouCang agree, so a mismatch
					   // leaves both unchanged; the toast below shows the server message on
					   // success and on failure alike.
					   if("收藏".equals(video_attention.getText())&&isShouCang==1){
						  video_attention.setText("取消收藏");
						  isShouCang=0;
					   }else if("取消收藏".equals(video_attention.getText())&&isShouCang==0){
						   video_attention.setText("收藏");
						   isShouCang=1;
					   }
				   }
				 
				 AppUtils.showToastMessage(LiveclassroomActivtiy.this, json.getMessage());

			}
		
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError paramVolleyError) {
				
			}

		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(LiveclassroomActivtiy.this);
				map.put("action", "doAccountFavorite");
				map.put("favoriteType", isShouCang+"");
				// objectID and title come from the stored detail response, not from adId.
				map.put("objectID", json.getItemID());
				map.put("title", json.getTitle());
				map.put("type", "BaiDaJiangTang");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}

		};
		stringRequest.setTag("doAccountFavorite");
		// Same tag-based cancel as the detail request, so rapid taps leave only the last favourite
		// request pending.
		MyApplication.getHttpQueues().cancelAll("doAccountFavorite");
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
