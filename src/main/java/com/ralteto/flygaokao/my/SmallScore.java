/*
 * Shows a list of scores fetched from the server, for a request shaped by the caller's "param"
 * intent extra. onCreate sets the layout, then initView binds the title bar and list and starts
 * fechData, which posts a Volley request. The response is parsed with Gson, its entries are copied
 * into a list for HighScoreAdapter, and the server message is toasted. Failures at the network,
 * parse or copy stage end in a network error toast.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.widget.ListView;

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
import com.ralteto.flygaokao.json.SmallScoreJson;
import com.ralteto.flygaokao.my.Adapter.HighScoreAdapter;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.Entity.SmallScoreEntity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallScore extends SecondActivity {

	private ListView mshow_SmallScore;
	private CustomTitleBarBackControl titleBarBackControl;
	private List<SmallScoreEntity> entity = new ArrayList<SmallScoreEntity>();
	private HighScoreAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smallscore);
		super.onCreate(savedInstanceState);
		initView();

	}

	/**
	 * 填充各控件的数据
	 */
	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.smallscore_titleBar);
		titleBarBackControl.setTitleBackTextViewText("查看小分");
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		mshow_SmallScore = (ListView) findViewById(R.id.show_SmallScore);
		fechData();
	}

	private void fechData() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							Gson gson = new Gson();
							SmallScoreJson json = gson.fromJson(response,
									SmallScoreJson.class);
							if (json.isSuccess()) {
								entity = json.getData();
								List<ScoreEntity> mList = null;
								mList = new ArrayList<ScoreEntity>();
								// A List<SmallScoreEntity> is not a List<ScoreEntity> in Java
								// generics, so elements are copied one by one. If getData()
								// returns null, size() throws, the outer catch handles it, and an
								// error toast is shown.
								for (int i = 0; i < entity.size(); i++) {
									ScoreEntity bean = entity.get(i);
									mList.add(bean);

								}
								// Adapter setup has its own catch, which only logs. An error here
								// does not reach the outer network error toast, and
								// notifyDataSetChanged still runs afterwards.
								try {
									adapter = new HighScoreAdapter(
											SmallScore.this, mList);
									mshow_SmallScore.setAdapter(adapter);
								} catch (Exception e) {
									LogUtils.logDebug(e + "这是异常");
								}
								adapter.notifyDataSetChanged();
							} else {
								// On an unsuccessful result, the inherited handleJsonCode deals
								// with the code. The server message below is toasted in both
								// branches.
								handleJsonCode(json);
							}

							AppUtils.showToastMessage(SmallScore.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							// Reached on malformed JSON or a missing data list, so the user sees
							// the same message as for a network failure.
							ToastMessage.getInstance().showToast(
									SmallScore.this,
									getResources().getString(
											R.string.network_error_toast));
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastMessage.getInstance().showToast(
								SmallScore.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the POST body, so the intent extra is read
				// at send time. The default map is filled first, action is set next, and the
				// caller's param string is merged last through AppUtils.addParams.
				Map<String, String> map = AppUtils
						.getDefaultParams(SmallScore.this);
				String param = getIntent().getStringExtra("param");
				map.put("action", "getGaokaoXiaofenScore");
				AppUtils.addParams(map, param);

				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};

		// Cancelling by this tag before adding means a second fetch replaces a pending one instead
		// of running beside it.
		stringRequest.setTag("COMMON_URLsmallscore");

		MyApplication.getHttpQueues().cancelAll("COMMON_URLsmallscore");
		MyApplication.getHttpQueues().add(stringRequest);
	}

}
