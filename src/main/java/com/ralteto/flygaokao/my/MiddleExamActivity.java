/*
 * Shows 中考 scores. onCreate binds the views and immediately posts a getZhongkaoScore request, and
 * Gson parses the reply into MiddleScoreJson. On success the records are copied into a ScoreEntity
 * list for HighScoreAdapter, and either the list or a no-data image is shown depending on whether
 * any records came back. On failure the parsed JSON goes to handleJsonCode, and the server message
 * is shown as a toast in both cases.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.MiddleScoreJson;
import com.ralteto.flygaokao.my.Adapter.HighScoreAdapter;
import com.ralteto.flygaokao.my.Entity.MiddleScoreEntity;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiddleExamActivity extends SecondActivity {

	private ListView mshowScore;
	private ImageView mNodaImage;

	private CustomTitleBarBackControl titleBarBackControl;
	private HighScoreAdapter adapter;
	/**
	 * Replaced by the server's list on each successful reply.
	 */
	private List<MiddleScoreEntity> entity = new ArrayList<MiddleScoreEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_middlescore);
		super.onCreate(savedInstanceState);
		initView();
		fechData();

	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.middlescore_titleBar);
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		titleBarBackControl.setTitleBackTextViewText("中考成绩");
		mshowScore = (ListView) findViewById(R.id.show_Score);
		mNodaImage = (ImageView) findViewById(R.id.Nodata_image);
	}

	// 获取网络数据
	private void fechData() {
		String strURL =AppUtils.getURL(context);
		StringRequest stringRequest =
				new StringRequest(Method.POST, strURL,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new Gson();
									MiddleScoreJson json = gson.fromJson(response,MiddleScoreJson.class);
									if (json.isSuccess()) {
										entity = json.getData();
										// HighScoreAdapter takes a List<ScoreEntity>, so each
										// MiddleScoreEntity is copied over one by one, keeping the
										// server's order.
										List<ScoreEntity> entities = new ArrayList<ScoreEntity>();
										for (int i = 0; i < entity.size(); i++) {
											MiddleScoreEntity scoreEntity = entity.get(i);
											entities.add(scoreEntity);
										}
										// 加载适配器
										adapter = new HighScoreAdapter(MiddleExamActivity.this, entities);
										mshowScore.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										// With zero records the ListView is hidden and only the
										// no-data image shows; with one or more records the
										// reverse is true.
										if (entities.size() > 0) {
											mshowScore.setVisibility(View.VISIBLE);
											mNodaImage.setVisibility(View.GONE);
										} else {
											mshowScore.setVisibility(View.GONE);
											mNodaImage.setVisibility(View.VISIBLE);
										}
									}else{
										handleJsonCode(json);
									}
									// This runs after both branches, so the server message is
									// shown after a success and after a failure alike.
									AppUtils.showToastMessage(MiddleExamActivity.this, json.getMessage());									
								} catch (Exception e) {
									// A null data list or an unparsable body throws and is caught
									// here, which leaves the views unchanged and shows no toast.
									e.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastMessage.getInstance().showToast(MiddleExamActivity.this, getResources().getString(R.string.network_error_toast));
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
		  				Map<String, String> map = AppUtils.getDefaultParams(MiddleExamActivity.this);
						map.put("action", "getZhongkaoScore");
						AppUtils.printUrlWithParams(map, context);
						return map;
					}
				};
		stringRequest.setTag("COMMON_URLmiddlescore");
		// Cancelling the tag first keeps at most one score request from this screen pending.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
		MyApplication.getHttpQueues().add(stringRequest);
	}
}
