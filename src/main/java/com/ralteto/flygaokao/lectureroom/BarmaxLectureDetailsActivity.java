/*
 * Shows one lecture video's details. onCreate reads the video id from the launching intent, builds
 * the views and posts a getVideoDetail request through the shared Volley queue. On success,
 * bindData fills the text fields and picks a player. It starts the embedded UniversalVideoView
 * when the address contains ".mp4", or it places a web-player fragment in the full_screen frame.
 * It also loads the comment page into a WebView. The player's scale callback switches the page
 * between fullscreen and normal layout. The favourite and send buttons post further requests that
 * read the parsed json field.
 */
package com.ralteto.flygaokao.lectureroom;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.SystemBarTintManager;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.VideoJson;
import com.ralteto.flygaokao.video.UniversalMediaController;
import com.ralteto.flygaokao.video.UniversalVideoView;
import com.ralteto.flygaokao.video.fragment.VideoInitializeFragment;
import com.ralteto.flygaokao.video.fragment.VideoViewPlayVideo;
import com.ralteto.flygaokao.video.fragment.WebViewPlayVideo;
import com.ralteto.flygaokao.video.ui.FullVideoPlayer;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import io.vov.vitamio.LibsChecker;

import java.util.Map;

/**
 * 百大讲堂
 *
 */
public class BarmaxLectureDetailsActivity extends SecondActivity implements View.OnClickListener,
		UniversalVideoView.VideoViewCallback {
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	// 视频播放地址
	private static final String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
	private LinearLayout layout;
	private FrameLayout full_screen;// 点击全屏显示FraneLayout
	private FrameLayout titleBackLayout;// 标题布局
	private String videoId;// 视频的id
	private String mTitle;
	private TextView video_title;// 标题
	private TextView publist_time;// 发布时间
	private TextView video_duration;// 播放时常
	private TextView play_count;
	// 教学动态
	private TextView knowledge_point;// 知识点
	private TextView give_lecture;// 配套讲义
	private Button video_attention; // 收藏

	/**
	 * Holds the favoriteType value sent by the next favourite request: 1 adds the favourite and 0
	 * removes it. bindData sets it from the server's isFavorite flag. A successful favourite
	 * response flips it together with the button text.
	 */
	private int isShouCang = 1; // 收藏 = 1 取消收藏 = 0
	private TextView mvideo_info;// 视频简介
	private WebView videoComment;// 视频评论
	private LinearLayout send_layout;
	private EditText input; // 评论输入框
	private String commentUrl;
	private Button send; // 发送
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;

	View mVideoLayout;
	private ScrollView mbig_LinearLayout; // 包含整体的 priview
	View mBottomLayout;
	TextView mStart;
	// 嵌入WEBVIEW 要用的
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	private boolean isFullscreen;
	/**
	 * Stays 0 until the runnable posted by setVideoAreaSize has run. onScaleChange restores this
	 * height when the page leaves fullscreen.
	 */
	private int cachedHeight;// 进入或退出全屏状态时,视频区域的高度
	/**
	 * Saved in onResume while the video is playing. bindData seeks to it only when it is greater
	 * than 0.
	 */
	private int mSeekPosition; // 进入全屏前的视频播放的位置
	private GestureDetector mGestureDetector;

	private DisplayMetrics metric;
	/**
	 * Screen size in pixels, read once in initView. Later rotation does not update these values.
	 */
	private int widthmetric, heightmeteric;
	private WebViewPlayVideo webFragment; // 播放webview 的一个子碎片片段
	private VideoViewPlayVideo fragment;
	private SystemBarTintManager tintManager;// 沉浸式
	/**
	 * Assigned by the getVideoDetail response. The favourite, comment and web-player code read its
	 * item id and title, so they rely on a detail response having been parsed first.
	 */
	private VideoJson json; // 视频集合
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barmax_lecture_details);
		// The id is sent as the videoID parameter of getVideoDetail.
		videoId = getIntent().getStringExtra("string"); // 获得传递过来的视频id
		initView(); // 初始化控件
		getVideoDetail();
	}

	@SuppressLint("NewApi")
	private void initView() {

		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		widthmetric = metric.widthPixels;
		heightmeteric = metric.heightPixels;
		layout = (LinearLayout) findViewById(R.id.layout_activity);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		// The default title applies only when the key is missing. The null check below covers a
		// key stored with a null value.
		String title = getIntent().getExtras().getString("title", "百大讲堂");

		/**
		 * 设置标题颜色
		 */
		titleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		titleBackLayout.setBackgroundColor(AppUtils.getViewColor(this));
		CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left);
		leftback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CustomButton button = (CustomButton) findViewById(R.id.title_back_BTN_right);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		if (title == null) {
			title = "";
		}
		titleText.setText(title);

		full_screen = (FrameLayout) findViewById(R.id.full_screen);
		// The first height is width*5/9 in integer pixels, for example 1080 → 600.
		// setVideoAreaSize replaces it once the frame has been laid out.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(widthmetric,
				widthmetric * 5 / 9);
		full_screen.setLayoutParams(params);
		mbig_LinearLayout = (ScrollView) findViewById(R.id.big_LinearLayout);
		video_title = (TextView) findViewById(R.id.video_title);
		publist_time = (TextView) findViewById(R.id.publistlive_time);
		video_duration = (TextView) findViewById(R.id.video_duration);
		video_attention = (Button) findViewById(R.id.video_attention);
		video_attention.setOnClickListener(this); // 收藏
		video_attention.setBackgroundResource(AppUtils.getViewColorResources());

		mvideo_info = (TextView) findViewById(R.id.video_info);
		videoComment = (WebView) findViewById(R.id.video_comment);

		// 发表评论
		send_layout = (LinearLayout) findViewById(R.id.send_layout);
		input = (EditText) findViewById(R.id.input_et);
		send = (Button) findViewById(R.id.send_msg_btn);
		send.setOnClickListener(this);

		//嵌入视频播放
		mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
		mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

		// This is the same full_screen frame sized above. It is the frame that fullscreen resizes
		// and that the player fragments are placed into.
		mVideoLayout = findViewById(R.id.full_screen);
		mBottomLayout = findViewById(R.id.bottom_layout);

		mVideoView.setMediaController(mMediaController);
		setVideoAreaSize();

		mVideoView.setVideoViewCallback(this);
	}

	/**
	 * A first back press in fullscreen only leaves fullscreen and returns false without calling
	 * super. A first back press otherwise finishes the activity. Repeated back events and all
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFullscreen) {
				mVideoView.setFullscreen(false);
			} else {
				finish();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the analytics page timing opened in onResume under the same page name.
		StatService.onPageEnd(this, "百大讲堂详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "百大讲堂详情");
		// Fullscreen uses a transparent status bar, so the theme tint is restored only outside
		// fullscreen.
		if (!isFullscreen) {
			tintManager.setStatusBarTintColor(AppUtils.getViewColor(this));
		}
		//返回时暂停播放
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			LogUtils.logDebug("onPause mSeekPosition=" + mSeekPosition);
			mVideoView.pause();
		}
	}

	/**
	 * Set the area size of you video view.
	 */
	private void setVideoAreaSize() {
		// The work is posted so that it runs after layout. Read any earlier, getWidth would return
		// 0 and the frame would get a height of 0.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();//获取宽
				// Uses a 720:405 (16:9) ratio. For example, width 1080 gives 1080*405/720 = 607.5,
				// truncated to 607.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.requestFocus();
			}
		});
	}

	/**
	 * Releases whichever player fragment was created: the native one, the web one, or neither.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragment != null) {
			fragment.closeDestroy();
		}
		if (webFragment != null) {
			webFragment.closeDestroy();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// The gesture detector gets the event first. When it consumes the event, the activity's
		// default touch handling is skipped.
		if (mGestureDetector != null) {
			if (mGestureDetector.onTouchEvent(event)) {
				return true;
			}
		}
		int action = event.getAction();
		// Masking removes the pointer-index bits, so a second finger going down matches
		// ACTION_POINTER_DOWN whichever pointer it is.
		int what = action & MotionEvent.ACTION_MASK;
		switch (what) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		result = super.onTouchEvent(event);
		return result;
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		// 双击的Event处理
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap toggles between forced landscape and a fixed orientation that ignores
			// the sensor.
			if (BarmaxLectureDetailsActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				BarmaxLectureDetailsActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			} else {
				BarmaxLectureDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			return true;
		}
	}

	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Called by UniversalVideoView when it enters or leaves fullscreen. The flag is stored first
	 * so that onKeyDown and onResume see the new state. Entering fullscreen stretches the video
	 * frame to fill the parent and hides the bottom area and the title. Leaving restores
	 * cachedHeight and shows them again.
	 */
	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.GONE);
			titleBackLayout.setVisibility(View.GONE);
			tintManager.setStatusBarTintResource(android.R.color.transparent);
			layout.setClipToPadding(false);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.VISIBLE);
			titleBackLayout.setVisibility(View.VISIBLE);
			tintManager.setStatusBarTintColor(AppUtils.getViewColor(this));
			layout.setClipToPadding(true);
		}
		switchTitleBar(!isFullscreen);
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
	}

	/**
	 * getActionBar returns null when the theme has no action bar. In that case nothing is shown or
	 * hidden.
	 */
	@SuppressLint("NewApi")
	private void switchTitleBar(boolean show) {
		ActionBar supportActionBar = getActionBar();
		if (supportActionBar != null) {
			if (show) {
				supportActionBar.show();
			} else {
				supportActionBar.hide();
			}
		}

	}

	// 获得视频详细
	public void getVideoDetail() {
		// Volley calls getParams when it builds the request body, so videoId is read at send time.
		// Network errors are ignored. Parse errors are only printed, so the page stays unfilled.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("视频详细" + response);
					Gson gson = new Gson();
					json = gson.fromJson(response, VideoJson.class);
					// A failed result goes to handleJsonCode from the parent activity instead of
					// binding.
					if (json.isSuccess()) {
						bindData(json);
					} else {
						handleJsonCode(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(BarmaxLectureDetailsActivity.this);
				map.put("action", "getVideoDetail");
				map.put("videoID", videoId);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("getVideoDetail");
		// Cancelling requests with the same tag before adding the new one means only the newest
		// detail request can deliver a response.
		MyApplication.getHttpQueues().cancelAll("getVideoDetail");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	// 绑定数据
	private void bindData(VideoJson json) {
		if (json != null) {
			// Choosing the player: an address containing ".mp4" (for example "/v/a.mp4") uses the
			// embedded view. Otherwise a non-empty web URL uses the web fragment. If neither is
			// present, no player starts, but the text fields are still filled.
			if (json.getVideoAddress() != null && json.getVideoAddress().contains(".mp4")) {
				String url = AppUtils.InitUrlNoParm(json.getVideoAddress(), context);
				// 嵌入视频播放
				mVideoView.setVideoPath(url);
				if (mSeekPosition > 0) {
					mVideoView.seekTo(mSeekPosition);
				}
				mVideoView.start();
				mMediaController.setTitle(json.getTitle());
			} else if (json.getWebUrl() != null && !json.getWebUrl().equals("")) {
				String url = AppUtils.InitUrlNoParm(json.getWebUrl(), context);
				webviewSet(url);// 视频播放webview形式
			}
			video_title.setText(json.getTitle()); // 设置标题
			mTitle = json.getTitle();
			publist_time.setText(json.getCreateDate()); // 发布时间
			video_duration.setText("时长:" + json.getVideoDuration()); // 时长
			mvideo_info.setText(json.getVideoIntro());
			// Only the string "1" counts as a favourite. Any other value, null included, offers
			// "收藏" and sets the next request to add.
			if ("1".equals(json.getIsFavorite())) {// 收藏
				video_attention.setText("取消收藏");
				isShouCang = 0;
			} else {
				video_attention.setText("收藏");
				isShouCang = 1;
			}

			send_layout.setVisibility(View.VISIBLE);

			UserCtr ctr = new UserCtr(this);

			// The comment page URL is built from the item id and then passed through InitUrl as
			// well. The same URL is reloaded after a successful comment.
			commentUrl = AppUtils.InitUrlNoParm("/web/videoComment/default.cshtml", context) + "?videoID="
					+ json.getItemID();
			commentUrl = AppUtils.InitUrl(commentUrl, this);
			LogUtils.logDebug(commentUrl);
			videoComment.loadUrl(commentUrl);
		}
	}

	/**
	 * Does nothing unless the Vitamio libraries check passes. The fullScreen callback swaps a
	 * placeholder fragment into the frame and opens FullVideoPlayer with request code 1.
	 * onActivityResult handles that code when the player returns.
	 */
	private void videoSet(String url) {
		if (LibsChecker.checkVitamioLibs(this)) {
			fragment = VideoViewPlayVideo.newInstance();
			Bundle bundle = new Bundle();// 传递swf 跳转的视频url
			bundle.putString("string", url);
			bundle.putString("title", "sdvgsdv");
			fragment.setArguments(bundle);
			fragment.setScreenListener(new VideoViewPlayVideo.FullVideoScreenListener() {// 全屏跳转到竖屏
						@Override
						public void fullScreen() {
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.full_screen, VideoInitializeFragment.newInitialize()).commit();
							startActivityForResult(new Intent(BarmaxLectureDetailsActivity.this,
									FullVideoPlayer.class), 1);
						}
					});
			getSupportFragmentManager().beginTransaction().replace(R.id.full_screen, fragment).commit();
		}
	}

	@SuppressLint("NewApi")
	private void webviewSet(String url) {
		webFragment = WebViewPlayVideo.newInstance();
		Bundle bundle = new Bundle();// 传递swf 跳转的视频url
		bundle.putString("string", url);
		// Reads the title from the json field, so this method must run after the detail response
		// has been assigned. bindData calls it only from that point.
		bundle.putString("title", json.getTitle());
		webFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.full_screen, webFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When FullVideoPlayer returns, request code 1 replaces the placeholder left by fullScreen
		// with a new VideoViewPlayVideo from newInstance.
		switch (requestCode) { // 横屏需要重新醒一下视频
		case 1:
			getSupportFragmentManager().beginTransaction().replace(R.id.full_screen, VideoViewPlayVideo.newInstance())
					.commit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_msg_btn: // 发表评论
			UserCtr ctr = new UserCtr(this);
			// A user who is not logged in is sent to the parent activity's target "001" instead of
			// posting. Only exactly empty text is rejected before posting.
			if (ctr.isLogin()) {
				String msg = input.getText().toString();
				if (msg.equals("")) {
					ToastMessage.getInstance().showToast(this, "评论不能为空");
					return;
				}
				doVideoComment(msg);// 提交编辑完成评论内容
			} else {// 发表评论前先登录
				gotoActivity("001", "", "", "");
			}
			break;
		case R.id.video_attention:// 收藏
			// Without parsed details there is no item id or title to send, so the click is
			// ignored.
			if (json != null) {
				doVideoCollection();
			}
			break;
		}
	}

	/**
	 * 收藏或取消收藏讲堂
	 */
	public void doVideoCollection() {
		// Same tagged-request pattern as getVideoDetail. The server's message is shown as a toast
		// whether or not the call succeeded.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
				LogUtils.logDebug("百大讲堂收藏" + response.toString());
				DefaultJson json = new DefaultJson();
				Gson gson = new Gson();
				json = gson.fromJson(response, DefaultJson.class);
				if (json.isSuccess()) {
					// The text and the flag must agree before the state flips. For example, text
					// "收藏" with flag 1 becomes "取消收藏" with flag 0. If they disagree, nothing
					// changes.
					if ("收藏".equals(video_attention.getText()) && isShouCang == 1) {
						video_attention.setText("取消收藏");
						isShouCang = 0;
					} else if ("取消收藏".equals(video_attention.getText()) && isShouCang == 0) {
						video_attention.setText("收藏");
						isShouCang = 1;
					}
				}
				AppUtils.showToastMessage(BarmaxLectureDetailsActivity.this, json.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(BarmaxLectureDetailsActivity.this);
				map.put("action", "doAccountFavorite");
				// Sends the current isShouCang, read when Volley builds the request body, so the
				// direction matches what the button offered.
				map.put("favoriteType", isShouCang + "");
				map.put("objectID", json.getItemID());
				map.put("title", json.getTitle());
				map.put("type", "BaiDaJiangTang");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("doAccountFavorite");
		MyApplication.getHttpQueues().cancelAll("doAccountFavorite");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	// 发表视频评论
	private void doVideoComment(final String msg) {
		// msg is captured as final for use in getParams. On success the input is cleared and the
		// comment page is reloaded. On failure handleJsonCode runs. hideLoading runs after the
		// parse attempt even if parsing threw.
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					LogUtils.logDebug("视频发表评论" + response);
					Gson gson = new Gson();
					DefaultJson json = gson.fromJson(response, DefaultJson.class);
					if (json.isSuccess()) {
						input.setText(""); // 清空数据

						videoComment.loadUrl(commentUrl);
					} else {
						handleJsonCode(json);
					}
					AppUtils.showToastMessage(BarmaxLectureDetailsActivity.this, json.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = AppUtils.getDefaultParams(BarmaxLectureDetailsActivity.this);
				map.put("action", "doVideoComment");
				map.put("videoID", json.getItemID());
				map.put("content", msg);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("doVideoComment");
		// Cancelling the pending request with the same tag first means a quick second send
		// replaces an earlier one that has not finished.
		MyApplication.getHttpQueues().cancelAll("doVideoComment");
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
