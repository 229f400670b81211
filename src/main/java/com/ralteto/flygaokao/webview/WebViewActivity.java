/*
 * Shows a web page or an HTML string from Intent extras in a CustomWebView under the shared title
 * bar. onCreate reads "extend" and calls initView, which finds the views and reads "url",
 * "content" and "titleName". It then installs a WebViewClient and a progress chrome client, and
 * onResume does the actual load each time the activity comes to the front. The WebViewClient
 * records load errors in webErrorCode, and onPageFinished uses that value to choose between the
 * page and the error panel.
 */
package com.ralteto.flygaokao.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.entity.ExtendEntity;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示网页的Activity
 * 
 */
public class WebViewActivity extends SecondActivity implements View.OnClickListener {
	
	private String url = "";
	private String extend = "";
	private String content = "";
	private CustomWebView customWebView;
	private ProgressBar progressBar;
	private LinearLayout webViewerrTitle;
	/**
	 * 999 means no error has been seen. onReceivedError overwrites it with the WebView error code,
	 * and onResume puts it back to 999 before each load.
	 */
	private int webErrorCode = 999;
	private ExtendEntity extendEntity;
	private Button button;


	/**
	 * Runs on the thread that created the activity, so the chrome client's LOAD_FINISHED message
	 * can hide the progress bar here. Other codes, including the timer's 666, fall through to
	 * default and change nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CustomHaveProssWebChromeChient.LOAD_FINISHED:
				progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Timer timer = new Timer();

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webviewactivity);
		super.onCreate(savedInstanceState);
		// Must be read before initView, which parses this string into extendEntity.
		extend = getIntent().getStringExtra("extend");
		initView();
		
		final TimerTask task = new TimerTask() {  
		    @Override  
		    public void run() {  
		        // 需要做的事:发送消息  
		    	Message message = new Message();
				message.what = 666;
				handler.sendMessage(message);
		    }  
		}; 
		
		// The task first runs after 3 s, then every 60 s, until onPageFinished or onDestroy cancels
		// the timer. A cancelled Timer accepts no new tasks, so this schedule works only once per
		// Timer instance.
		timer.schedule(task, 3000, 60000);
		customWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.logDebug("当前跳转URL为:" + url);
				// Links ending in a package or office-document extension go to another app through
				// ACTION_VIEW; if no app can open them, the exception is only printed. Every other
				// link is loaded in this same WebView, and returning true keeps the WebView from
				// handling the link itself. The test is case-sensitive and looks at the whole
				// string, so "a.DOC" or "a.doc?x=1" load in place.
				if (url.endsWith(".apk") || url.endsWith(".zip")
						|| url.endsWith(".doc") || url.endsWith(".ppt")
						|| url.endsWith(".xls") || url.endsWith(".txt")
						|| url.endsWith(".xlsx") || url.endsWith(".docx")
						|| url.endsWith(".pptx")) {
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					try {
						WebViewActivity.this.startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only stored here; onPageFinished reads it to decide which view to show.
				webErrorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finished page stops the timer for good. Calling cancel again later, as
				// onDestroy does, has no further effect.
				timer.cancel();
				// webErrorCode keeps its value in this branch. Later page loads in the same visit
				// therefore also end on the error panel until onResume resets it to 999.
				if (webErrorCode != 999) {
					view.setVisibility(View.GONE);
					webViewerrTitle.setVisibility(View.VISIBLE);
					customWebView.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					webViewerrTitle.setVisibility(View.GONE);
					customWebView.setVisibility(View.VISIBLE);
					webErrorCode = 999;
				}
			}

		});
		// The chrome client gets the handler so it can post LOAD_FINISHED back to this activity.
		customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(
				this, progressBar, handler));
	}
	
	@Override
	protected void close() {
		// Replaces the current page with a blank one before the base class closes the screen.
		customWebView.loadUrl("about:blank");
		super.close();
	}

	@Override
	protected void onDestroy() {
		// Covers the case where no page ever finished, so the timer would still be running.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		// The back action steps back through the WebView history first and closes the activity
		// only when there is nothing left to go back to.
		addTitleBar(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (customWebView.canGoBack()) {
					customWebView.goBack();
				} else {
					close();
				}
			}
		});
		
		setThisTitle(getIntent().getStringExtra("titleName"));
		// An "extend" JSON extra becomes a right title-bar button labelled with the entity name,
		// which opens the named module through gotoActivity. Any exception before rightAddView,
		// such as malformed JSON, is swallowed, and the screen simply has no extra button.
		if (!TextUtils.isEmpty(extend)) {
			try {
				Gson gson = new Gson();
				extendEntity = gson.fromJson(extend, ExtendEntity.class);
				button = (Button) getLayoutInflater().inflate(R.layout.right_btn, null);
				button.setText(extendEntity.getName());
				button.setOnClickListener(new NoRepeatClickListener() {
					
					@Override
					public void noRepeatClick(View v) {
						gotoActivity(extendEntity.getModule(), extendEntity.getTitle(), extendEntity.getParam(), extendEntity.getExtend());
					}
				});
				rightAddView(button);
			} catch (Exception e) {
			}
		}
		url = getIntent().getStringExtra("url");
		content = getIntent().getStringExtra("content");
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
		customWebView = (CustomWebView) findViewById(R.id.webView);
		
		// Assumes the launching Intent carries extras. A missing titleType defaults to "", which
		// keeps the title bar visible.
		if (getIntent().getExtras().getString("titleType", "").equals("noTitle")) {
			setTitleVisibility(View.GONE);
		}else {
			setTitleVisibility(View.VISIBLE);
		}
	}

	protected void onResume() {
		super.onResume();
		int color = AppUtils.getViewColor(this);
		setTitleBackgroundColor(color);
		setTintColor(color);
		// Reset before each load so an error from an earlier visit does not decide this one.
		webErrorCode = 999;
		// A URL takes priority over content and is passed through AppUtils.InitUrl before loading.
		// With neither set, noneContent is shown.
		if (!TextUtils.isEmpty(url) && !"".equals(url)) {
			customWebView.loadUrl(AppUtils.InitUrl(url, context));
			LogUtils.logDebug("WebView.TITLE:"
					+ getIntent().getStringExtra("titleName"));
			LogUtils.logDebug("WebView.URL:" + AppUtils.InitUrl(url, context));
			LogUtils.logDebug("WebView.CONTENT:" + content);
		} else if (!TextUtils.isEmpty(content) && !"".equals(context)) {
			customWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			// The content goes in as UTF-8 HTML text, so '#' or '%' in it needs no escaping.
			customWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}else {
			noneContent();
			LogUtils.logDebug("传入URL为空");
		}
	}

	
	/**
	 * Asks for confirmation in a system dialog. Only its positive button reaches callPhone,
	 * through DialogInterfaceListener.
	 */
	private void phoneCallTask(String phone) {

		Bundle bundle = new Bundle();
        bundle.putString("title", "您确定要拨打吗?");
        bundle.putString("message", phone);
        bundle.putString("positivebuttontext","确定");
        bundle.putString("negativebutton", "取消");

        SystemDialog.getInstance().showSystemDialog(this, bundle, new DialogInterfaceListener(phone), false, true);
		
	}
	
	 private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface {
		 
		 String phone;
		 
		 
		 public DialogInterfaceListener (String phone) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	
	public void callPhone (String phone) {
		
		// ACTION_CALL places the call directly, without a dialer screen, and Android requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Looks up the WebView's hidden zoom-controller field by reflection and replaces it with a
	 * controller whose zoom controls are hidden. If the field is absent on the running platform,
	 * the exception is printed and nothing changes.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}


}
