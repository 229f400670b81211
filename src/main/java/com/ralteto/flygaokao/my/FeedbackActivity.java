/*
 * Collects user feedback and posts it as one multipart request: a feedback type chosen from a
 * server-supplied list, free text, and photo paths held in the shared static list
 * MyActivity.photo. Tapping the type field fetches the categories and opens ChooseShowDialog. The
 * dialog reports the pick back through the handler, which sets typevalue and the label. onResume
 * rebuilds the photo grid from the shared list and records its size in count, which lets
 * isInputValid accept a submission with no text. Tapping the title-bar button validates and
 * uploads; a successful reply finishes the activity, and finish empties the shared photo list.
 */
package com.ralteto.flygaokao.my;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.CommentAdapter;
import com.ralteto.flygaokao.exam.entity.ScienceEntity;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.json.ScienceJson;
import com.ralteto.flygaokao.view.ChooseShowDialog;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SecondActivity implements View.OnClickListener {
	private CustomTitleBarBackControl titleBarBackControl;

	private GridView mFeedBackGridView;

	private TextView mChooseType;// 选择类型

	private EditText mfeedContent;// 反馈意见 


	/**
	 * Id of the chosen feedback type, sent as feedbackType; it stays empty until the handler
	 * receives a selection from the dialog.
	 */
	String typevalue="";
	private final String DO_FeedBack = "doFeedBack";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		new MyAsyncTask().execute();
		initView();
		
	}
	
	/**
	 * Only logs its lifecycle steps; it fetches and changes nothing.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			LogUtils.logDebug("doInBackground");
			publishProgress();
			return null;
		}

		@Override
		protected void onPreExecute() {
			LogUtils.logDebug("onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtils.logDebug("onPostExecute");

			super.onPostExecute(result);
		}
	}

	private void initView() {
		titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.feedback_titleBar);
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		titleBarBackControl.setTitleBackTextViewText("意见反馈");
		final Button right_btn = (Button) getLayoutInflater().inflate(
				R.layout.right_btn, null);
		right_btn.setText("反馈");
		right_btn.setOnClickListener(this);
		titleBarBackControl.addRightGroupView(right_btn);

		mFeedBackGridView = (GridView) findViewById(R.id.FeedBackGridView);

		mChooseType = (TextView) findViewById(R.id.ChooseType);
		mChooseType.setOnClickListener(this);

		mfeedContent = (EditText) findViewById(R.id.feedContent);

		// Starts with an empty list; onResume swaps in an adapter over the shared photo list once
		// that list holds any paths.
		adapter = new CommentAdapter(this, new ArrayList<String>(),
				mFeedBackGridView, this);
		mFeedBackGridView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ChooseType:
			fechScience();// 科目
			break;

		case R.id.rightBTN:
			
			if (isInputValid()) {
				RequestParams params = AppUtils
						.getDefaultRequestParams(FeedbackActivity.this);
				params.addQueryStringParameter("action", DO_FeedBack);
				params.addBodyParameter("feedbackType", typevalue);
				params.addBodyParameter("mindContent", mfeedContent.getText()
						.toString());
				// Each stored path becomes a file part numbered from 1 upward, so two photos go
				// out as file1 and file2.
				if (MyActivity.photo.size() > 0) {
					for (int i = 0; i < MyActivity.photo.size(); i++) {
						params.addBodyParameter("file" + (i + 1), new File(
								MyActivity.photo.get(i)));
					}
				}
				doFeedBack(params);
			}

			break;

		}
	}

	private ChooseShowDialog dialog;

	private List<ScienceEntity> scienceEntities = new ArrayList<ScienceEntity>();

	/**
	 * Receives the selection posted by ChooseShowDialog under CHOOSEKELEI: the Bundle's value
	 * becomes the shown label and its id becomes typevalue. Other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ChooseShowDialog.CHOOSEKELEI) {
				Bundle textbd = new Bundle();
				textbd = (Bundle) msg.obj;
				mChooseType.setText("" + textbd.getString("value"));
				typevalue = textbd.getString("id");
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 判断并反馈内容是否合理
	 */
	private boolean isInputValid() {
		// Passes only when a type label is set and either the text is non-empty or count shows at
		// least one photo. Each failing case shows its own toast and returns false.
		boolean flag = false;
		if (mChooseType.getText().toString().equals("")
				|| mChooseType.getText().equals("-- 请选择 --")) {
			ToastMessage.getInstance().showToast(FeedbackActivity.this, "请选择反馈类型");
		} else {
			if (mfeedContent.getText().toString().equals("") && count < 1) {
				ToastMessage.getInstance().showToast(FeedbackActivity.this,
						"请输入反馈内容或选择图片");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void doFeedBack(RequestParams params) {
		showCustomProgrssDialog("正在上传...");
		HttpUtils http = new HttpUtils(AppConfig.HTTP_POST_TIMEOUT);
		http.send(HttpRequest.HttpMethod.POST,
				AppUtils.getURL(context), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastMessage.getInstance().showToast(
								FeedbackActivity.this, msg);
						hideCustomProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.logDebug("反馈" + responseInfo.result);
						try {
							Gson gson = new Gson();
							DefaultJson json = gson.fromJson(responseInfo.result,
									DefaultJson.class);
							// On success the activity finishes, and the finish override then
							// empties the shared photo list. Otherwise the reply goes to
							// handleJsonCode and its message is shown.
							if (json.isSuccess()) {
								ToastMessage.getInstance().showToast(
										FeedbackActivity.this, "反馈成功！");
								FeedbackActivity.this.finish();
							}else{
								handleJsonCode(json);
								AppUtils.showToastMessage(FeedbackActivity.this,
										json.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the progress dialog is hidden even when the
						// reply cannot be parsed.
						hideCustomProgressDialog();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						LogUtils.logDebug("反馈" + getRequestUrl());
					}
				});
	}

	private void fechScience() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ScienceJson json = gson.fromJson(response,
									ScienceJson.class);
							if (json.isSuccess()) {
								// The fetched categories replace the previous list, and a new
								// dialog is built for each reply, so it shows the latest
								// categories.
								scienceEntities = json.getData();
								dialog = new ChooseShowDialog(
										FeedbackActivity.this, scienceEntities,
										handler, ChooseShowDialog.CHOOSEKELEI);
								dialog.show();
							} else {
								// 获取数据失败
								handleJsonCode(json);
								if (dialog != null) {
									dialog.dismiss();
								}
							}
							// The server message is shown for both success and failure replies.
							AppUtils.showToastMessage(FeedbackActivity.this,
									json.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								FeedbackActivity.this,
								getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(FeedbackActivity.this);
				map.put("action", "getFeedBackCategory");
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Cancelling by tag before enqueueing drops any earlier pending category request, so
		// repeated taps leave only the newest one.
		stringRequest.setTag("COMMON_URLchosescience");
		MyApplication.getHttpQueues().cancelAll("COMMON_URLchosescience");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	
	private CommentAdapter adapter;

	int count = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt only when photos exist, and count records how many there are for
		// isInputValid. An empty list leaves both untouched.
		if (MyActivity.photo.size() > 0) {
			count = MyActivity.photo.size();
			adapter = new CommentAdapter(this, MyActivity.photo,
					mFeedBackGridView, this);
			mFeedBackGridView.setAdapter(adapter);
		}
	}
	
	@Override
	public void finish() {
		// Clearing after super.finish means the shared photo list starts empty the next time
		// feedback is opened. This happens on every call to finish, including the one after a
		// successful upload.
		super.finish();
		MyActivity.photo.clear();
	}
	
}
