/*
 * Finds classmates by shaking the phone. A shake listener is started in onResume and stopped in
 * onPause and onDestroy. Each shake triggers one request for classmates along with a split-panel
 * animation, a sound and a vibration, and the listener then pauses itself for two seconds. A
 * non-empty reply goes to the main-thread handler, which shows the list and hides the shake
 * layout. An empty reply keeps the shake layout visible. Pulling the list only stops its indicator
 * and sends no request.
 */
package com.ralteto.flygaokao.exam.informationService.lookingClassmate;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.LookingClassmateAdapter;
import com.ralteto.flygaokao.exam.entity.LookingClassmateEntity;
import com.ralteto.flygaokao.json.LookingClassmeterJson;
import com.ralteto.flygaokao.study.ShakeListener;
import com.ralteto.flygaokao.study.ShakeListener.OnShakeListener;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 看看有没有老同学
 */
public class LookingClassmateActivity extends SecondActivity {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Shared by the response and the handler. The response refills it, and the handler wraps it in
	 * a new adapter.
	 */
	private List<LookingClassmateEntity> entities = new ArrayList<LookingClassmateEntity>();
	private LookingClassmateAdapter adapter;
	private int pageIndex = 1;

	ShakeListener mShakeListener = null; // 摇晃监听
	Vibrator mVibrator;

	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private RelativeLayout mbigLayout;
	private ImageView mshakeBg;
	/**
	 * Runs the delayed restart of the shake listener. onPause clears its pending callbacks.
	 */
	private Handler mShakeHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lookingclassmate_layout);
		super.onCreate(savedInstanceState);
		// initShake only registers the shake callback. mshakeBg, which that callback uses, is
		// looked up afterwards in initView.
		initShake();
		initView();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message's what value is not read, so any message shows the list. A fresh adapter
			// is created on each message around the same entities list.
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			adapter = new LookingClassmateAdapter(LookingClassmateActivity.this, entities);
			mPullToRefreshListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mbigLayout.setVisibility(View.GONE);
			super.handleMessage(msg);
		};
	};

	private void initShake() {
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mbigLayout = (RelativeLayout) findViewById(R.id.bigLayout);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new OnShakeListener() { // 摇摇后的操作
					public void onShake() {
						mshakeBg.setVisibility(View.VISIBLE);
						fechData(false);
						startAnim(); // 开始 摇一摇手掌动画
						// The listener is stopped so that one shake gives one request. The delayed
						// runnable restarts it after 2000 ms and ends the vibration at the same
						// time.
						mShakeListener.stop();
						startVibrato(); // 开始 震动
						mShakeHandler.postDelayed(new Runnable() {
							public void run() {
								// Worked example: the pattern in startVibrato waits 1000 ms,
								// vibrates 10 ms, waits 100 ms, then vibrates from 1110 to 2110
								// ms. This cancel at 2000 ms therefore cuts off the last 110 ms.
								mVibrator.cancel();
								mShakeListener.start();
							}
						}, 2000);
					}

				});
	}

	// 定义摇一摇动画动画
	public void startAnim() {
		// 定义动画
		AnimationSet animup = new AnimationSet(true);
		// The upper panel moves up by half its own height over the first second. The second
		// translation, delayed by one second, moves it down by half its height, so the halves part
		// and close within two seconds.
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		// Mirror of the upper panel: the lower panel moves down first, then up.
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);

		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	// 播放震动
	public void startVibrato() {
		// A new player is made for each shake and released in its completion callback. With
		// looping off, that callback fires once playback ends.
		MediaPlayer mpshake = MediaPlayer.create(this, R.raw.awer);
		mpshake.setLooping(false);
		mpshake.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mpshake.start();
		// An index of -1 plays the pattern once without repeating. The first value is a delay
		// before the motor turns on.
		mVibrator.vibrate(new long[] { 1000, 10, 100, 1000 }, -1);
	}

	private void initView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.lookingclassmate_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(
				R.string.lookingclassmate));
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lookingClassmate_list);
		// Hidden until a shake returns at least one classmate.
		mPullToRefreshListView.setVisibility(View.GONE);
		mshakeBg = (ImageView) findViewById(R.id.shakeBg);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling in either direction only ends the refresh animation through GetDataTask.
				// New results come only from shaking.
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});
	}

	private void fechData(final boolean ismore) {
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug(response);
							Gson gson = new Gson();
							LookingClassmeterJson json = gson.fromJson(response,
									LookingClassmeterJson.class);
							if (json.isSuccess()) {
								// Each reply replaces the list rather than appending to it,
								// whatever ismore is.
								entities.clear();
								entities.addAll(json.getData());
								if (entities.size() > 0) {
									// The handler shows the list on a later pass of the main loop.
									handler.sendEmptyMessage(1);
								} else {
									// An empty result keeps or restores the shake screen and hides
									// the list.
									ToastMessage.getInstance().showToast(LookingClassmateActivity.this,
											"未找到好友");
									mPullToRefreshListView.setVisibility(View.GONE);
									mbigLayout.setVisibility(View.VISIBLE);
								}
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(LookingClassmateActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures, including a malformed reply, are reported with the
							// network error text.
							ToastMessage.getInstance().showToast(LookingClassmateActivity.this,
									getString(R.string.network_error_toast));
						}
						// Runs after success, server failure and parse errors alike.
						mPullToRefreshListView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(LookingClassmateActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils.getDefaultParams(LookingClassmateActivity.this);
				if (!ismore) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				map.put("action", "getClassMates");
				map.put("type", "1");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("COMMON_URLboshopodetails");
		// Cancelling by tag first drops a pending classmate request, so only the newest reply
		// updates the list.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 刷新数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Does no loading. It only ends the pull indicator after an empty background step.
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops shake sensing when the screen is destroyed.
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here rather than in onCreate, so shakes are only sensed while the screen is in
		// front. onPause stops it again.
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing pending callbacks keeps the delayed runnable from restarting the listener after
		// the screen has left the front.
		mShakeHandler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
}
