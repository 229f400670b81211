/*
 * Lets the user write comments on the products of one order and submit them together in a single
 * POST with the doProductComment action. The products and the order's productOrderID come from the
 * intent extras rather than from a request. The adapter gathers the entered comments, and the
 * publish button turns them into JSON with Gson and sends them. A successful reply sets result
 * code 100 and closes the screen; otherwise handleJsonCode receives the reply. The server message
 * is toasted in both cases, and a failed request or unparseable reply shows the network error
 * toast instead.
 */
package com.ralteto.flygaokao.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Adapter.PublishCommentAdapter;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallCommentEntity;
import com.ralteto.flygaokao.my.Entity.MyMallOrdersmallEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.List;
import java.util.Map;

/**
 * 发表评论页面
 * 
 */
public class PublishCommentActivity extends SecondActivity implements
		View.OnClickListener {
	private PullToRefreshListView refreshListView;
	private Context context;
	/**
	 * Filled from the entity extra in initView; the adapter shows it and no request reloads it.
	 */
	private List<MyMallOrdersmallEntity> entities;
	private PublishCommentAdapter adapter;
	/**
	 * Order id from the intent, sent with every comment submission.
	 */
	private String productOrderID;
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_comment);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// Bundle.getString with a default falls back to the fixed publish-comment title when the
		// extra is absent.
		String title = getIntent().getExtras().getString("title", "发表评论");
		Bundle bundle = getIntent().getExtras();
		productOrderID = bundle.getString("productOrderID");
		// The serializable extra is cast straight to a list of order product entities.
		entities = (List<MyMallOrdersmallEntity>) bundle
				.getSerializable("entity");
		// With no products the empty-state view is shown; otherwise the waiting indicator is
		// hidden because the data is already at hand.
		if (entities == null || entities.size() == 0) {
			noneContent();
		} else {// 有数据则取消等待框
			hideLoading();
		}

		FrameLayout TitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		// The title bar and publish button both take their colour from AppUtils.getViewColor.
		TitleBackLayout.setBackgroundColor(AppUtils
				.getViewColor(PublishCommentActivity.this));
		CustomButton leftback = (CustomButton) findViewById(R.id.title_back_BTN_left);
		leftback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CustomButton button = (CustomButton) findViewById(R.id.title_back_BTN_right);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title == null ? "" : title);

		refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);
		// Pulling is switched off, so the list shows only the products passed in.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(false).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask(true).execute();
					}
				});
		ListView listView = refreshListView.getRefreshableView();
		adapter = new PublishCommentAdapter(PublishCommentActivity.this,
				entities);
		listView.setAdapter(adapter);

		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setBackgroundColor(AppUtils
				.getViewColor(PublishCommentActivity.this));
		btn_publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// The adapter's collected comments are serialized to one JSON string, which becomes
			// the json parameter.
			List<MyMallOrdersmallCommentEntity> results = adapter.getResult();
			Gson gson = new Gson();
			String json = gson.toJson(results);
			doProductComment(json);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFrist) {
			isFrist = false;
		}
	}

	/**
	 * 发表评论接口
	 */
	private void doProductComment(final String json) {
		LogUtils.logDebug("发表评论内容:" + json);
		final String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("发表评论提交结果:" + response);
							Gson gson = new Gson();
							DefaultJson defaultJson = gson.fromJson(response,
									DefaultJson.class);
							if (defaultJson.isSuccess()) {
								// The result code is set before closing so the calling screen can
								// receive it.
								setResult(100);
								close();
							} else {
								handleJsonCode(defaultJson);
							}
							// Runs after either branch, so the server message is toasted on
							// success and on failure.
							AppUtils.showToastMessage(
									PublishCommentActivity.this,
									defaultJson.getMessage());
						} catch (Exception e) {
							// An exception while handling the reply is reported with the same
							// network error toast as a failed request.
							ToastMessage.getInstance().showToast(
									PublishCommentActivity.this,
									getResources().getString(
											R.string.network_error_toast));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								PublishCommentActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The default params are extended with the action, the order id and the comment
				// JSON.
				Map<String, String> params = AppUtils.getDefaultParams(context);
				params.put("action", "doProductComment");
				params.put("productOrderID", productOrderID);
				params.put("json", json);
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		// Cancelling by tag before adding means a repeated publish tap leaves only the newest
		// submission's listeners to be called.
		stringRequest.setTag("doProductComment");
		MyApplication.getHttpQueues().cancelAll("doProductComment");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 获取数据的异步类
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isMore = false;

		public GetDataTask(boolean isMore) {
			this.isMore = isMore;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (!isMore) {
			}
			super.onPostExecute(result);
		}
	}

}
