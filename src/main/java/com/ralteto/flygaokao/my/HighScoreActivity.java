/*
 * Fetches the user's exam scores from the server when the screen is created and shows them in a
 * list, or a no-data image when the list is empty. On a successful response the received entries
 * are also saved through HighScoreDb. If parsing fails, the no-data image replaces the list only
 * when no list has been shown yet, and a network-error toast appears.
 */
package com.ralteto.flygaokao.my;

import com.ralteto.flygaokao.AppConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.db.HighScoreDb;
import com.ralteto.flygaokao.json.HighScoreJson;
import com.ralteto.flygaokao.my.Adapter.HighScoreAdapter;
import com.ralteto.flygaokao.my.Entity.HightScoreEntity;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高考成绩查询
 */
public class HighScoreActivity extends SecondActivity {
	private HighScoreDb db;

	private CustomTitleBarBackControl titleBarBackControl;
	private ListView mShow_hight;
	private HighScoreAdapter adapter;

	private ImageView mNodaImage;

	/**
	 * Starts empty and is replaced by the server's list on each successful response.
	 */
	private List<HightScoreEntity> entity = new ArrayList<HightScoreEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_highscore);
		// The views are looked up before the request is queued, and the response callback relies
		// on them.
		initView();
		fechData();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.highscore_titleBar);
		titleBarBackControl.setTitleBackTextViewText("高考成绩");
		titleBarBackControl.setOnTitleBarBackListenClick(this);

		mNodaImage = (ImageView) findViewById(R.id.higNodata_image);
		mShow_hight = (ListView) findViewById(R.id.Show_hight);
	}

	private void fechData() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							HighScoreJson json = gson.fromJson(response,
									HighScoreJson.class);

							if (json.isSuccess()) {
								entity = json.getData();
								// Copied into a List<ScoreEntity> because the adapter takes that
								// type; each HightScoreEntity is assigned to ScoreEntity directly.
								List<ScoreEntity> entity1 = new ArrayList<ScoreEntity>();
								for (int i = 0; i < entity.size(); i++) {
									ScoreEntity item = entity
											.get(i);
									entity1.add(item);
								}
								adapter = new HighScoreAdapter(
										HighScoreActivity.this, entity1);
								mShow_hight.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								if (entity.size() > 0) {
									mShow_hight.setVisibility(View.VISIBLE);
									mNodaImage.setVisibility(View.GONE);
								} else {
									mShow_hight.setVisibility(View.GONE);
									mNodaImage.setVisibility(View.VISIBLE);
								}
								// The database is written only after the views are updated, and
								// only on a successful response; a new HighScoreDb is created each
								// time.
								db = new HighScoreDb(HighScoreActivity.this);
								db.setBeans(entity);
								db.saveAll();
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(HighScoreActivity.this, json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							// A null adapter means no successful response has filled the list yet,
							// so the no-data image is shown; otherwise the earlier list stays
							// visible.
							if (adapter == null) {
								mShow_hight.setVisibility(View.GONE);
								mNodaImage.setVisibility(View.VISIBLE);
							}
							// Parse failures show the same toast as network errors.
							ToastMessage.getInstance().showToast(HighScoreActivity.this,
									getResources()
											.getString(R.string.network_error_toast));
						}
					}
				}, new Response.ErrorListener() {
			// A network error leaves the list and the no-data image as they were.
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastMessage.getInstance().showToast(HighScoreActivity.this,
						getResources()
								.getString(R.string.network_error_toast));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(HighScoreActivity.this);
				map.put("action", "getGaokaoScore");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Shares its tag with the admission screen's request, so cancelling by tag drops a pending
		// request from either screen.
		stringRequest.setTag("COMMON_URLhightscore");
		// A backoff multiplier of 1.0 doubles the timeout on each retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConfig.REQUEST_TIMEOUT,
				AppConfig.REQUEST_RETRIES,
				1.0f));
		// 避免重复请求
		MyApplication.getHttpQueues().cancelAll("COMMON_URLhightscore");
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
