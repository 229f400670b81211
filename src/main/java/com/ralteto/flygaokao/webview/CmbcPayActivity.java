/*
 * Shows a payment page in a web view. onCreate reads the title and URL from the launching intent,
 * clears all WebView cookies, and then either loads the URL after passing it through
 * AppUtils.InitUrl or shows the empty-content state. Link clicks go first to CMBKeyboardFunc, and
 * only URLs it does not handle get the default WebView handling. The hardware back key and the
 * title-bar back button both post "返回" on the default EventBus before closing, and onResume
 * reapplies the theme color each time.
 */
package com.ralteto.flygaokao.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cmb.pb.util.CMBKeyboardFunc;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;

import de.greenrobot.event.EventBus;

public class CmbcPayActivity extends SecondActivity {
	private CustomWebView customWebView;// WebView
	private ProgressBar progressBar;
	private String url;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 111:
				progressBar.setVisibility(View.GONE);
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 加载页面
		setContentView(R.layout.activity_cmbc_pay);
		super.onCreate(savedInstanceState);

		initView();
		LoadUrl();
		customWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CmbcPayActivity.this);
				// HandleUrlCall returning true means it took the URL, so true is returned and the
				// WebView does not load it. Otherwise the default decision of WebViewClient
				// applies.
				if(!kbFunc.HandleUrlCall(view, url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;

			}
		});
	}

	private void initView() {
		addTitleBar(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 根据传过来的标题参数设置标题名字
		setThisTitle(getIntent().getStringExtra("titleName"));
		// 根据传过来的标题参数设置链接
		url = getIntent().getStringExtra("url");

		// 初始化
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		customWebView = (CustomWebView) findViewById(R.id.webView);
	}



	private void LoadUrl() {
		// 清理cookie
		try {
			// Any exception while clearing cookies is swallowed, so the page load below still
			// runs.
			CookieSyncManager  
			.createInstance(getApplicationContext());  
			CookieManager cookieManager = CookieManager.getInstance();  
			cookieManager.removeAllCookie();  
			CookieSyncManager.getInstance().sync();  
		} catch (Exception e) {

		}
		// A null or empty URL shows the empty-content view and nothing is loaded.
		if (TextUtils.isEmpty(url) || "".equals(url)) {
			noneContent();
			LogUtils.logDebug("传入URL为空");
		} else {
			customWebView.loadUrl(AppUtils.InitUrl(url, context));
			LogUtils.logDebug("招行---" + url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here and routed to onBackPressed, so the web view's page history is
		// never walked back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Subscribers to String events on the default bus get "返回" before this screen closes.
		EventBus.getDefault().post("返回");
		close();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 设置view颜色
		int color = AppUtils.getViewColor(this);
		setTitleBackgroundColor(color);
		setTintColor(color);
	}
}
