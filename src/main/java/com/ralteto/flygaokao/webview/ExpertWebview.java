/*
 * Shows an expert's question page in a web view and gates the expert button on the user's
 * membership. onCreate shows a loading dialog and sends two Volley POSTs to AppUtils.getURL. The
 * getAccountInfo request sets isVip and dismisses the dialog. The getAD request fills listDataAD.
 * onResume loads expertQuestion.aspx with expertID appended, and the WebViewClient routes links,
 * records load errors and swaps between the page and an error layout when loading finishes. The
 * expert button reads the shared isVip. With "1" it opens chat or the expert list, with "0" it
 * shows an activation dialog using the first ad image, and with any other value, including before
 * the account reply arrives, it only logs.
 */
package com.ralteto.flygaokao.webview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.communication.ChatActivity;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.ExpertListActivity;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.score.quickTopUp.QuickTopUpActivity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ExpertactivationDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExpertWebview extends SecondActivity implements View.OnClickListener {
	private Context context = null;
	private CustomWebView customWebView;// WebView
	private ProgressBar progressBar;

	private TextView titleText;

	/**
	 * The "" defaults are overwritten in initView by the intent extras.
	 */
	private String url,strTitle = "",strComment = "";

	private LinearLayout webViewerrTitle ;

	private FrameLayout mTitleBackLayout;
	private CustomButton title_back_BTN_left;
	private Button mexpert_btn;

	UserCtr userCtr;
	UserBean userBean;
	/**
	 * Dismissed only by the getAccountInfo callbacks: on success, on a parse failure and on a
	 * network error.
	 */
	Dialog progressDialog;
	/**
	 * Read from the intent in initView. user_id is the chat target and expert_id is appended to
	 * the page URL.
	 */
	private String user_id = "",expert_id = "";
	
	/**
	 * Sent as the physicsName of the ad request and also used as that request's Volley tag.
	 */
	private String strPhysicsName = "zhuanjiazixunTC";//获取广告
	private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();

	/**
	 * The chrome client below gets this handler; LOAD_FINISHED hides the progress bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CustomHaveProssWebChromeChient.LOAD_FINISHED:
				progressBar.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * One timer per activity instance. It is cancelled on the first finished page or in onDestroy.
	 */
	private Timer timer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 加载页面
		setContentView(R.layout.layout_expertwebview);
		super.onCreate(savedInstanceState);

		context = this;
		userCtr = new UserCtr(this);
		progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
		progressDialog.show();
		getJsonDataFromServer();
		fechDataAd();
		initView();
		// Runs on the timer's own thread, so each tick hands a message with what 666 to the
		// handler rather than touching views.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 666; // 自定义
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 3000 ms, then every 60000 ms, until the first onPageFinished
		// or onDestroy cancels the timer. A cancelled Timer cannot schedule again.
		timer.schedule(task, 3000, 60 * 1000);// 毫秒为单位,3秒后开始,每60秒执行一次。
		
		customWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// endsWith is case-sensitive, so "a.docx" matches ".docx" but "A.DOCX" does not
				// and is loaded in the web view.
				if (url.endsWith(".apk") || url.endsWith(".zip")
						|| url.endsWith(".doc") || url.endsWith(".ppt")
						|| url.endsWith(".xls") || url.endsWith(".txt")
						|| url.endsWith(".xlsx") || url.endsWith(".docx")
						|| url.endsWith(".pptx")) {

					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					// When no app can view the file, the failure is only logged and the current
					// page stays.
					try {
						startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						LogUtils.logDebug("no viewer for " + url);
					}
				} else {
					view.loadUrl(url);
				}

				// True in both branches, so the WebView never navigates on its own. Ordinary links
				// are loaded explicitly in the same view.
				return true;

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any error code replaces the 999 "no error" value, and onPageFinished then shows
				// the error layout.
				webErrorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the first finished page matters to the timer. Later pages call cancel on an
				// already cancelled timer.
				timer.cancel();// 结束定时器
				// Both branches reset the code to 999, so an error affects only the page that
				// reported it. Here view is the WebView this client is installed on, so it is the
				// same object as customWebView.
				if (webErrorCode != 999) {
					// 隐藏webview页面
					view.setVisibility(View.GONE);
					// 显示空页面
					webViewerrTitle.setVisibility(View.VISIBLE);
					customWebView.setVisibility(View.GONE);
					// 复位错误码
					webErrorCode = 999;
				} else {
					// 显示webview页面
					view.setVisibility(View.VISIBLE);
					// 隐藏空页面
					webViewerrTitle.setVisibility(View.GONE);
					customWebView.setVisibility(View.VISIBLE);
					// 复位错误码
					webErrorCode = 999;
				}
			}
		});

		// 进度条
		customWebView
				.setWebChromeClient(new CustomHaveProssWebChromeChient(this,
						progressBar, handler));
	}

	private void initView() {
		mTitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		title_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
		title_back_BTN_left.setOnClickListener(this);
		
		mexpert_btn = (Button) findViewById(R.id.expert_btn);
		// The button takes the same theme color that onResume applies to the title bar.
		mexpert_btn.setBackgroundColor(AppUtils.getViewColor(this));
		mexpert_btn.setOnClickListener(this);
		
		strTitle = getIntent().getStringExtra("expert_name");
		strComment = getIntent().getStringExtra(AppConfig.DEFAULT_MESSAGE);
		user_id = getIntent().getStringExtra("userId");
		expert_id = getIntent().getStringExtra("expert_id");
	
		// 初始化
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbarexpert);
		webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitleexpert);
		customWebView = (CustomWebView) findViewById(R.id.webViewexpert);

		titleText = (TextView) findViewById(R.id.titleText);

		// Any title other than "" is shown as is. An empty title falls back to the question string
		// resource.
		if (!"".equals(strTitle)) {
			titleText.setText(strTitle);
		} else {
			titleText.setText(getResources().getString(R.string.question));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置view颜色
		int color = AppUtils.getViewColor(this);
		setTintColor(color);

		mTitleBackLayout.setBackgroundColor(color);
		url = AppUtils.InitUrl(url, context);
		// Runs on every resume, so coming back from chat or top-up reloads the page. For example,
		// expert_id "12" gives the InitUrl result followed by "&expertID=12".
		customWebView.loadUrl(AppUtils.InitUrl("/web/expert/expertQuestion.aspx", this)+"&expertID="+expert_id);
		LogUtils.logDebug("url="+AppUtils.InitUrl("/web/expert/expertQuestion.aspx", this)+"&expertID="+expert_id);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts to the handler after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	/**
	 * Builds a confirmation dialog with the number as its message. Choosing the positive button
	 * dials through DialogInterfaceListener.onClickYes.
	 */
	private void phoneCallTask(String phone) {// 弹出拨打确认对话框
		Bundle bundle_tip = new Bundle();
		bundle_tip.putString("title", "您确定要拨打吗?");
		bundle_tip.putString("message", phone);

		bundle_tip.putString("positivebuttontext", "确定");
		bundle_tip.putString("negativebutton", "取消");
		SystemDialog.getInstance().showSystemDialog(this, bundle_tip, new DialogInterfaceListener(phone),false, true);
	}

	/**
	 * Keeps the number so the confirm button can dial it. Cancel does nothing.
	 */
	private class DialogInterfaceListener implements
			CustomAlertDialog.MyDialogInterface {
		String phone = null;
		public DialogInterfaceListener(String phone) {
			this.phone = phone;
		}

		@Override
		public void onClickYes() {
			callPhone(phone);
			
		}

		@Override
		public void onClickCancel() {

		}

	}

	/**
	 * Stays "" until the getAccountInfo reply sets it from the user's membership flag.
	 */
	String isVip = "";
	@Override
	public void onClick(View v) {
		// Any exception in the click handling is swallowed without a message.
		try{
			switch (v.getId()) {
			case R.id.title_back_BTN_left:
				super.close();
				break;
			case R.id.expert_btn:
				// A member with an expert id and a user id goes to chat. A member with an expert
				// id but no user id gets an error toast. A member with no expert id goes to the
				// expert list.
				if("1".equals(isVip)){
					if(!TextUtils.isEmpty(expert_id)){
						if(!TextUtils.isEmpty(user_id)){//已经获取到了专家的id
							Intent to = new Intent(ExpertWebview.this,
									ChatActivity.class);
									to.putExtra("userId", user_id);
									// An empty comment extra is replaced by the default expert
									// message resource.
									if(TextUtils.isEmpty(strComment)){
										to.putExtra(AppConfig.DEFAULT_MESSAGE, getResources().getString(R.string.expert_defaultmessage));
									}else{
										to.putExtra(AppConfig.DEFAULT_MESSAGE, strComment);
									}
									
									startActivity(to);
						}else{
							ToastMessage.getInstance().showToast(ExpertWebview.this, "配置异常，请联系客服");
							LogUtils.logDebug("专家id不为空但是flag为空");
						}	
					}else{
						startActivity(new Intent(ExpertWebview.this, ExpertListActivity.class));
					}
				}
				if("0".equals(isVip)){
					showDilog();
				}
				LogUtils.logDebug("点击");
				break;
			default:{}
			}
		}catch(Exception e){
			
		}
	}
	private void showDilog() { // 弹Dliog
		try {
			ExpertactivationDialog dialog;
			// Uses only the first ad's image. With no ads loaded, the dialog gets an empty image
			// string.
			if(listDataAD.size()>0){
				 dialog = new ExpertactivationDialog(ExpertWebview.this, "", listDataAD.get(0).getAdImage());
			}else{
				 dialog  = new ExpertactivationDialog(
							ExpertWebview.this, "", "");
			}
			
			dialog.setCancelable(false);
			// dialog is assigned in two branches and so cannot be captured by the anonymous
			// listener. This final copy can.
			final ExpertactivationDialog finalDialog = dialog;
			dialog.setOnDialogClickListener(new ExpertactivationDialog.OnDialogClickListener() {//自定义点击事件

						@Override
						public void onCustomDialogOKClick() {
							Intent intent = new Intent();
							intent.setClass(ExpertWebview.this,QuickTopUpActivity.class);
							ExpertWebview.this.startActivity(intent);
						}

						@Override
						public void onCustomDialogCancelClick() {
							finalDialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e1) {

		}

	}
	/**
	 * ACTION_CALL dials right away instead of opening the dialer. NEW_TASK starts the call in its
	 * own task.
	 */
	public void callPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	private void getJsonDataFromServer() {
		String strURL = AppUtils.getURL(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							LoginJson jsonBean;
							LogUtils.logDebug("获取用户信息=" + response.toString());
							Gson gson = new Gson();
							jsonBean = gson.fromJson(response, LoginJson.class);

							// Only the first user in the data list is read, and its membership
							// flag becomes isVip.
							if (jsonBean.isSuccess()) {
								
								userBean = jsonBean.getData().get(0);
								isVip = userBean.getIsMember();
								if (!"1".equals(isVip)) {
									LogUtils.logDebug("普通用户");
								} else {
									LogUtils.logDebug("激活用戶");
								}
							} else {
								handleJsonCode(jsonBean);
							}
							progressDialog.dismiss();

						} catch (Exception e) {
							progressDialog.dismiss();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastMessage.getInstance().showToast(ExpertWebview.this,
								getResources().getString(R.string.network_error_toast));
						progressDialog.dismiss();
					}

				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = AppUtils
						.getDefaultParams(ExpertWebview.this);
				// Adds the action name to the app's default request parameters.
				params.put("action", "getAccountInfo");

				AppUtils.printUrlWithParams(params, ExpertWebview.this);
				return params;
			}
		};

		// Pending requests with the same tag are cancelled before this one is queued, so only the
		// latest reply is handled.
		stringRequest.setTag("getAccountInfo");
		MyApplication.getHttpQueues().cancelAll("getAccountInfo");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * 999 is the value used to mean no error, and both branches of onPageFinished restore it.
	 */
	private int webErrorCode = 999;// 没错误时为999

	
	private void fechDataAd() {
		String strURL = AppUtils.getURL(this);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							GetHomeADJson jsonBean;
							Gson gson = new Gson();
							jsonBean = gson.fromJson(response,
									GetHomeADJson.class);

							if (jsonBean.isSuccess()) {
								// Clears the list before adding, so each reply replaces the
								// earlier ads instead of adding to them.
								listDataAD.clear();
								listDataAD.addAll(jsonBean.getData());

							} else {
								handleJsonCode(jsonBean);
							}
							// The server's message is shown as a toast on success and on failure
							// alike.
							AppUtils.showToastMessage(ExpertWebview.this,
									jsonBean.getMessage());

						} catch (Exception e) {
							LogUtils.logDebug("错误日志" + e.toString());
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastMessage.getInstance().showToast(ExpertWebview.this,
								getResources().getString(R.string.network_error_toast));
					}

				}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = AppUtils
						.getDefaultParams(ExpertWebview.this);
				params.put("action", "getAD");
				params.put("physicsName", strPhysicsName);
				AppUtils.printUrlWithParams(params, ExpertWebview.this);
				return params;
			}
		};

		// Same cancel-then-add pattern as the account request, keyed by the physics name.
		stringRequest.setTag(strPhysicsName);
		MyApplication.getHttpQueues().cancelAll(strPhysicsName);
		MyApplication.getHttpQueues().add(stringRequest);
	}

	
}
