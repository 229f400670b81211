/*
 * Shows a list of sub-scores for the query passed in the intent's "param" string, and caches what
 * it fetched. On the first onResume only, it posts getGaokaoXiaofenScore2 with that string merged
 * into the default parameters. A successful response has its entries cast to ScoreEntity, shown
 * through HightScoreAdapter2 with the screen width, and saved to shared preferences as a
 * CacheScore stamped with MyApplication.scoreVersion. The cache key is the getKsh() value of the
 * stored user followed by param. detectionCacheScore reads that same key and shows the cached rows
 * only when their version matches and the list is non-empty; otherwise it calls startLoading.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.ralteto.flygaokao.SharedpreferencesUtils;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.SmallScoreJson;
import com.ralteto.flygaokao.my.Adapter.HightScoreAdapter2;
import com.ralteto.flygaokao.my.Entity.CacheScore;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.Entity.SmallScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查看小分页面
 */
public class LookSmallScoreActivity extends SecondActivity {

	private CustomTitleBarBackControl titleBarBackControl;
	private ListView mShow_hight;
	private HightScoreAdapter2 adapter;
	private DisplayMetrics metric;
	/**
	 * Replaced wholesale by the response data on success; the initial empty list only holds until
	 * then.
	 */
	private List<SmallScoreEntity> entity = new ArrayList<SmallScoreEntity>();
	private String param; // 参数
    private ImageView mNodaImage;
	/* 是否是第一次进入页面 */
	private boolean isFirst = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_highscore);
		super.onCreate(savedInstanceState);
		param = getIntent().getStringExtra("param");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "高考小分");
		// isFirst limits the server request to the first resume, so returning to this screen from
		// another one does not refetch.
		if (isFirst) {
			isFirst = false;
			// 首次进入时从服务器加载一次
			dialogCount = 1;
			fechData();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "高考小分");
	}
	
	/** 初始化 **/
	private void initView() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.highscore_titleBar);
		titleBarBackControl.setTitleBackTextViewText("查看小分");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		mNodaImage = (ImageView) findViewById(R.id.higNodata_image);
		mShow_hight = (ListView) findViewById(R.id.Show_hight);
	}

	/**
	 * 获取信息
	 */
	private void fechData() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
				 SmallScoreJson	json = gson.fromJson(response,SmallScoreJson.class);
				 if (json.isSuccess()) {
					 entity = json.getData();
					 List<ScoreEntity> list = new ArrayList<ScoreEntity>();
					 // Each entry is cast to ScoreEntity, so the adapter and the cache receive the
					 // same list of objects.
					 for (int i = 0; i < entity.size(); i++) {
						 ScoreEntity score = (ScoreEntity) entity.get(i);
						 list.add(score);
					}
					 
					 
					 /* 缓存起来 */
					 CacheScore cacheScore = new CacheScore();
					    cacheScore.setScoreVersion(MyApplication.scoreVersion);
						cacheScore.setData(list);
						UserCtr ctr = new UserCtr(LookSmallScoreActivity.this);
						
						// Key is the getKsh() value followed by param, giving each user and query
						// its own cache entry; detectionCacheScore builds the identical key to
						// read it back.
						String KEY = ctr.getBean().getKsh() + param; 
						SharedpreferencesUtils.setParam(LookSmallScoreActivity.this,KEY, cacheScore);
						 
					    // By this point the cache has already been written, so an adapter setup
					    // error is only logged and does not undo the save.
					    try {
							adapter = new HightScoreAdapter2(LookSmallScoreActivity.this, list,LookSmallScoreActivity.this, metric.widthPixels);
							mShow_hight.setAdapter(adapter);
						} catch (Exception e) {
							LogUtils.logDebug(e.toString()+"这是异常");
						}
					    adapter.notifyDataSetChanged();
						hideLoading();
					}else{
						// On failure the empty-content state is shown before the inherited code
						// handler runs.
						noneContent();
						handleJsonCode(json);
					}
					 // The server message is toasted for both success and failure responses.
					 AppUtils.showToastMessage(LookSmallScoreActivity.this, json.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError paramVolleyError) {
				// A network error hides the loading state and shows the shared network-error
				// string instead of any list.
				hideLoading();
				ToastMessage.getInstance().showToast(LookSmallScoreActivity.this,getResources().getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils.getDefaultParams(LookSmallScoreActivity.this);
				params.put("action", "getGaokaoXiaofenScore2");
				// The intent's param string is merged into the request by AppUtils.addParams, so
				// the same string both shapes the query and forms part of the cache key.
				AppUtils.addParams(params, param);
				AppUtils.printUrlWithParams(params, context);
				return params;

			}
		};
		stringRequest.setTag("COMMON_URL"+"smallscore");
		// Cancelling by tag first drops any still-pending sub-score request before the new one is
		// queued.
		MyApplication.getHttpQueues().cancelAll("COMMON_URL"+"smallscore");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	/**
	 * 按缓存版本加载
	 */
	
	private boolean detectionCacheScore(){
		// Returns true only when cached rows were put on screen; each other path calls
		// startLoading and returns false.
		boolean isLoad = false;
		try {

			/* 以考生号和参数作为缓存键 */
			UserCtr ctr = new UserCtr(this);
			String KEY = ctr.getBean().getKsh() + param;
			String resulit = SharedpreferencesUtils.getParam(this, KEY);
			LogUtils.logDebug(resulit);
			// An empty stored string means nothing is cached under this key yet.
			if (resulit.equals("")) {
				startLoading();
			} else {
				Gson gson = new Gson();
				CacheScore cacheScore = gson.fromJson(resulit,CacheScore.class);
				LogUtils.logError(cacheScore.getScoreVersion()+"--"+MyApplication.scoreVersion);
				// 判断版本号是否一样
				if (cacheScore.getScoreVersion() != MyApplication.scoreVersion) {
					startLoading();
				} else {

					
					List<ScoreEntity> scoreEntityList = cacheScore.getData();
					if (scoreEntityList.size() == 0) {
						startLoading();
					} else {
						adapter = new HightScoreAdapter2(this, scoreEntityList,this, metric.widthPixels);
						mShow_hight.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						hideLoading();
						isLoad = true;
					}

				}

			}

		} catch (Exception e) {
			// Any failure while reading or parsing, such as a malformed cached string, falls back
			// to loading rather than showing partial data.
			startLoading();
		}

		return isLoad;
		
		
		
	}
	
}
