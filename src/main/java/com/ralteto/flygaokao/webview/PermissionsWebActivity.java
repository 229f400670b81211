/*
 * Shows the page named by the "url" intent extra in a CustomWebView and handles its links itself.
 * The WebViewClient sends tel: links to phoneCallTask, a confirmation dialog whose positive button
 * calls callPhone, opens sms links in a message composer, hands file links to outside apps and
 * loads everything else in place. onResume clears webErrorCode and reloads the page, and
 * onPageFinished shows either the WebView or the error layout, depending on whether
 * onReceivedError ran since then. Finish_Image closes the activity.
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description:显示权限WEBVIEW
 */

public class PermissionsWebActivity extends BaseActivity implements OnClickListener {

	private CustomWebView webView;
	private ProgressBar progressBar;
	private TextView go_jihuo;
	private LinearLayout webViewerrTitle;
	private String url;
	private ImageView Finish_Image;
	/**
	 * 999 means no error since the last load; it is reset only in onResume, so an error keeps the
	 * error layout for later pages until the next resume.
	 */
	private int webErrorCode = 999;

	/**
	 * Hides the progress bar when the chrome client posts LOAD_FINISHED and has no case for the
	 * timer's 666.
	 */
	private Handler handler = new Handler() {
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
	 * A cancelled Timer cannot be scheduled again, so the periodic task stops for good after the
	 * first finished page.
	 */
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.permissionsweb_layout);
		super.onCreate(savedInstanceState);
		initView();

		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 666;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 3 s and then every 60 s, until onPageFinished or onDestroy
		// cancels the timer. The handler does not act on 666.
		timer.schedule(task, 3000, 60000);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true below, so the WebView never loads these URLs on its
				// own.
				if (url.startsWith("tel:")) {
					// This strips every character except digits and plus signs. "tel:+86 010-1234"
					// becomes "+860101234", so separators are lost.
					String regEx = "[^0-9+]";
					Pattern pattern = Pattern.compile(regEx);
					Matcher matcher = pattern.matcher(url);
					phoneCallTask(matcher.replaceAll("").trim());
				} else if(url.startsWith("sms")){
					Uri uri = Uri.parse(url);    
		        	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);    
		        	intent.putExtra("sms_body", "请输入您要发送的信息");    
		        	startActivity(intent);  
				}else if(url.endsWith(".apk") || url.endsWith(".zip") || url.endsWith(".doc")
						|| url.endsWith(".ppt") || url.endsWith(".xls") || url.endsWith(".txt")
						|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")){
					// File links go to an outside ACTION_VIEW handler; if there is none, the
					// exception is only printed.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webErrorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The timer stops after the first finished page, whether it failed or not.
				timer.cancel();
				// Any error recorded since the last load from onResume keeps the error layout shown.
				if (webErrorCode != 999) {
					view.setVisibility(View.GONE);
					webViewerrTitle.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					webViewerrTitle.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					webErrorCode = 999;
				}
			}

		});
		webView.setWebChromeClient(new CustomHaveProssWebChromeChient(this,
				progressBar, handler));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(url)) {
			// Resetting before the reload lets a successful retry hide the error layout again.
			webErrorCode = 999;
			webView.loadUrl(url);
		} else {
			LogUtils.logDebug("传入URL为空");
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		url = getIntent().getStringExtra("url");
		progressBar = (ProgressBar) findViewById(R.id.permissionsWeb_progressbar);
		webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
		Finish_Image = (ImageView) findViewById(R.id.Finish_Image);
		Finish_Image.setOnClickListener(this);

		webView = (CustomWebView) findViewById(R.id.permissionsWeb);
		go_jihuo = (TextView) findViewById(R.id.go_jihuo);
		// go_jihuo's background comes from AppUtils.getViewColorResources and is set only once,
		// here.
		go_jihuo.setBackgroundResource(AppUtils.getViewColorResources());
		LogUtils.logDebug("WebView.TITLE:"
				+ getIntent().getStringExtra("titleName"));
		LogUtils.logDebug("WebView.URL:" + getIntent().getStringExtra("url"));
	}

	/**
	 * Fills the confirm dialog's texts; the number reaches callPhone only when 确定 is chosen.
	 */
	private void phoneCallTask(String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要拨打吗?");
		bundle.putString("message", phone);
		bundle.putString("positivebuttontext", "确定");
		bundle.putString("negativebutton", "取消");
		SystemDialog.getInstance().showSystemDialog(this, bundle,
				new DialogInterfaceListener(phone), false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Finish_Image:
			this.finish();
			break;
		}
	}

	private class DialogInterfaceListener implements
			CustomAlertDialog.MyDialogInterface {
		String phone;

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

	public void callPhone(String phone) {
		// ACTION_CALL starts the call directly and needs the CALL_PHONE permission; without it
		// startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
