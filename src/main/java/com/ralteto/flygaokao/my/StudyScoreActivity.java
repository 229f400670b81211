/*
 * Fetches scores with a single POST and lists them through HighScoreAdapter, switching to a
 * no-data image when the list is empty. onCreate sets the layout, binds the title bar, list and
 * image in initView, and then calls fechData. The Volley response is parsed with Gson and copied
 * into a ScoreEntity list, and the server message is toasted.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.StudyScoreJson;
import com.ralteto.flygaokao.my.Adapter.HighScoreAdapter;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.Entity.StudyScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyScoreActivity extends SecondActivity {

	private ListView mshowScore;
	private CustomTitleBarBackControl titleBarBackControl;
	private List<StudyScoreEntity> entity = new ArrayList<StudyScoreEntity>();
	private HighScoreAdapter adapter;
	private ImageView mNodaImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_middlescore);
		super.onCreate(savedInstanceState);
		initView();
		fechData();
	}

	/**
	 * 填充各控件的数据
	 */
	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.middlescore_titleBar);
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		titleBarBackControl.setTitleBackTextViewText("学考成绩");
		mNodaImage = (ImageView) findViewById(R.id.Nodata_image);
		mshowScore = (ListView) findViewById(R.id.show_Score);
	}

	/**
	 * 请求列表数据的 联网操作
	 */

	private void fechData() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							StudyScoreJson json = gson.fromJson(response,
									StudyScoreJson.class);
							if (json.isSuccess()) {
								entity = json.getData();
								List<ScoreEntity> mList = new ArrayList<ScoreEntity>();
								// Elements are moved one at a time because a StudyScoreEntity list
								// cannot be passed where a ScoreEntity list is expected. A null
								// getData() makes size() throw, and the catch below handles it.
								for (int i = 0; i < entity.size(); i++) {
									ScoreEntity bean = entity.get(i);
									mList.add(bean);
								}
								adapter = new HighScoreAdapter(
										StudyScoreActivity.this, mList);
								mshowScore.setAdapter(adapter);
								// With 3 entries, the list shows and the image hides. With 0
								// entries, the adapter is still set, but the list is hidden and
								// the image is shown.
								adapter.notifyDataSetChanged();
								// 判断mList有没有数据 如果有数据则显示list,没有的话显示背景图片
								if (mList.size() > 0) {
									mshowScore.setVisibility(View.VISIBLE);
									mNodaImage.setVisibility(View.GONE);
								} else {
									mshowScore.setVisibility(View.GONE);
									mNodaImage.setVisibility(View.VISIBLE);
								}
							} else {
								handleJsonCode(json);
							}
							AppUtils.showToastMessage(StudyScoreActivity.this,
									json.getMessage());
						} catch (Exception e) {
							// Unlike the network error path, a parse or copy failure is only
							// printed. No toast appears, and the list and image keep their
							// previous visibility.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								StudyScoreActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Only the default parameters plus this action are sent; no intent extra is read
				// here.
				Map<String, String> map = AppUtils
						.getDefaultParams(StudyScoreActivity.this);
				map.put("action", "getXuekaoScore");

				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Uses the same cancel-then-add pattern with its own tag, so repeated fetches from this
		// screen replace a pending request.
		stringRequest.setTag("COMMON_URLmiddlescore");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLmiddlescore");
		MyApplication.getHttpQueues().add(stringRequest);
	}
}
