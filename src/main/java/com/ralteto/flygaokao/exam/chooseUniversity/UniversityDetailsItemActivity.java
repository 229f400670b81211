/*
 * Shows one piece of content in a CustomWebView, using the id, string and type extras of the
 * launching intent. onCreate reads those extras before initView runs. initView installs a
 * WebViewClient that redirects sms and .apk links to other activities. It then loads string either
 * as inline HTML (type 0) or as a URL (type 1). setPageFinishedHight only stores an
 * OnPageIsFinished listener.
 */
package com.ralteto.flygaokao.exam.chooseUniversity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.webview.CustomWebView;

public class UniversityDetailsItemActivity extends Activity{

	private CustomWebView webView;
	private String string = "";
	private String id = "";
	private int type;
	private UniversityDetailsActivity act = new UniversityDetailsActivity();
	public int hight;
	
	OnPageIsFinished onPageIsFinished;
	
	boolean isOnPreDraw = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.universitydetails_item_layout);
		// The intent must carry extras, because a null bundle makes the next line throw.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		string = bundle.getString("string");
		// A missing type falls back to 0, so string is then treated as HTML.
		type = bundle.getInt("type", 0);

		
		initView();
	
	}
	
	private void initView(){
		webView = (CustomWebView)findViewById(R.id.universityDetailsItem_txt);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning true keeps the web view from loading the URL itself. Links starting
				// with "sms" open a message screen with preset body text, and .apk links go to an
				// outside viewer. Everything else loads here.
				if (url.startsWith("sms")) {
					Uri uri = Uri.parse(url);  
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
					it.putExtra("sms_body", "请输入您要发送的信息");  
					startActivity(it);
				}else if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);  
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(it);
				}
				else {
					view.loadUrl(url);
				}
				return true;
			}
			
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only defers to the default behavior.
				super.onPageFinished(view, url);
			}
		});
		
		// type 0: string holds HTML content, type 1: string holds a URL
		if (type == 0) {
			// HTML is passed as UTF-8 text. A type other than 0 or 1 matches neither branch, so
			// the view stays empty.
			webView.loadDataWithBaseURL("",string , "text/html", "UTF-8","");
			LogUtils.logDebug(id +":"+string);
		}else if (type == 1) {
			webView.loadUrl(string);
			LogUtils.logDebug(id +":"+string);
		}
	}
	
	public void setPageFinishedHight(OnPageIsFinished onPageIsFinished){
		this.onPageIsFinished = onPageIsFinished;
	}
	
	/**
	 * Callback that receives an int height. setPageFinishedHight stores the callback in
	 * onPageIsFinished.
	 */
	public interface OnPageIsFinished{
		public void getHight(int hight);
	}
	
}
