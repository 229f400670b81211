/*
 * Shows a news article in a CustomWebView, lets the reader post a comment on it and share it to
 * WeChat or QQ. onCreate binds views through initView, which also reads the url, document ID and
 * title extras. It then installs a WebViewClient that sends file links to outside apps and swaps
 * in an error layout after a failed load, and onResume tints the title bar and loads the url. The
 * send button feeds tapSendMsg through the shared strComment field, the share button opens a popup
 * whose items route back into onClick, and ShareSDK results are forwarded to mhandle for their
 * toasts.
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description:显示新闻页面WEBVIEW
 */
public class NewsWebView extends SecondActivity implements OnClickListener, PlatformActionListener  {
	private FrameLayout mTitleBackLayout;
	private PopupWindow mpopupWindow;
	private CustomButton title_back_BTN_left;
	private CustomButton title_back_BTN_right;
	private CustomWebView customWebView;
	private ProgressBar progressBar; 
	private LinearLayout webViewerrTitle;
	private Button btnSend;
	private EditText etMsg ;
	private String strTitle;
	/**
	 * Holds the last text taken from etMsg; getParams sends it and onErrorResponse writes it back
	 * into the box, so it must be set before tapSendMsg runs.
	 */
	private String strComment = "";
	/**
	 * Taken from the "content" extra and sent as documentID with each comment.
	 */
	private String docID;
	/**
	 * Read from the "url" extra in initView and replaced by the result of AppUtils.InitUrl on
	 * every onResume, so each later resume passes the already processed value back in; it is also
	 * the link shared to WeChat and QQ.
	 */
	private String url;
	private Context context;
	/**
	 * 999 means no error since the page started; onReceivedError overwrites it with the WebView
	 * error code, and the WebViewClient ERROR_ constants are all negative, so they never equal
	 * 999.
	 */
	private int webErrorCode = 999;
	private LinearLayout mShare_message, mWeat_share, Share_qq, Weat_favaite;
	private TextView mShare_cancle;
	
	/**
	 * Created as a field while the activity is built, so it runs on the main thread's looper; it
	 * only hides the progress bar on LOAD_FINISHED and has no case for the timer's 666 messages.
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
	 * Started in onCreate and cancelled by the first onPageFinished or by onDestroy; a cancelled
	 * java.util.Timer cannot be scheduled again, so later page loads do not restart it.
	 */
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.newswebview);
		super.onCreate(savedInstanceState);
		context = this;
	/**
	 * ShareSDK分享
	 */
	ShareSDK.initSDK(this);
	OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 	
		// initView must run before the clients below are set, because it assigns customWebView,
		// progressBar and webViewerrTitle.
		initView();

		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 666;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 3 s and then every 60 s, until the first onPageFinished or
		// onDestroy cancels the timer.
		timer.schedule(task, 3000, 60000);

		customWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The suffix checks are case-sensitive and look at the whole URL, so "a.DOCX" or
				// "a.doc?x=1" is loaded in the WebView instead.
				boolean isDownLoadApk = url.endsWith(".apk") || url.endsWith(".zip");
				boolean isDownLoadFile = url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".xls") || url.endsWith(".txt")
						|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx");

				if(isDownLoadApk || isDownLoadFile){
					Uri uri = Uri.parse(url);
					// Download links go to whatever app handles ACTION_VIEW; if there is none, the
					// exception is only printed and the user sees nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent); 
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					// Every other link loads in this same WebView, and returning true below tells
					// the WebView the URL has already been handled.
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				webErrorCode = 999;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only the latest error code is kept; the visibility switch waits for
				// onPageFinished.
				webErrorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The timer stops after the first finished page, whether it failed or not.
				timer.cancel();
				// Any error code recorded since the page started hides the WebView and shows
				// the error layout. onPageStarted sets webErrorCode back to 999.
				if (webErrorCode!= 999) {
					view.setVisibility(View.GONE);
					webViewerrTitle.setVisibility(View.VISIBLE);
					customWebView.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					webViewerrTitle.setVisibility(View.GONE);
					customWebView.setVisibility(View.VISIBLE);
					webErrorCode= 999;
				}
			}
		});
		// The chrome client receives handler and progressBar, and handler hides the bar when it
		// gets LOAD_FINISHED.
		customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(this, progressBar, handler));
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer when no page ever finished, so its background thread does not outlive
		// the activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	//动态改变标题颜色
		int color = AppUtils.getViewColor(this);
		setTintColor(color);
		mTitleBackLayout.setBackgroundColor(color);
		LogUtils.logDebug("url=" +url);
		if (!TextUtils.isEmpty(url)) {
			url = AppUtils.InitUrl(url, context);
			// Each resume reloads the page, which runs onPageStarted again and clears the error
			// state.
			customWebView.loadUrl(url);
		} else {
			LogUtils.logDebug("传入URL为空");
		}
	}

	/**
	 *@description: 初始化主视图 
	 */
	private void initView(){
		// 标题
		mTitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		title_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
		title_back_BTN_left.setOnClickListener(this);
		title_back_BTN_right = (CustomButton) findViewById(R.id.title_back_BTN_right);
		title_back_BTN_right.setOnClickListener(this);
		btnSend = (Button) findViewById(R.id.send_msg_btn);
		btnSend.setOnClickListener(this);
		etMsg = (EditText) findViewById(R.id.input_et);
		etMsg.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
				}
			}
		});
		// Missing extras leave these fields null; with no url, onResume only logs 传入URL为空 and
		// loads nothing.
		url = getIntent().getStringExtra("url");
		docID = getIntent().getStringExtra("content");
		strTitle = getIntent().getStringExtra("titleName");
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
		customWebView = (CustomWebView) findViewById(R.id.webView);
	}
	
	/**
	 * Fills the confirm dialog's texts; on 确定, DialogInterfaceListener passes the number to
	 * callPhone.
	 */
	private void phoneCallTask(String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要拨打吗?");
		bundle.putString("message", phone);
		bundle.putString("positivebuttontext", "确定");
		bundle.putString("negativebutton", "取消");
		SystemDialog.getInstance().showSystemDialog(this, bundle,new DialogInterfaceListener(phone), false,true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_BTN_left://返回上一页面
			super.close();
			break;
		case R.id.title_back_BTN_right://点击分享
			showPopMenu();
			break;
		case R.id.send_msg_btn://发送评论
			// The field is set before tapSendMsg so that getParams and the error path see this
			// text; input made only of spaces still counts as non-empty.
			strComment = etMsg.getEditableText().toString();
			if(strComment.length()>0){
				tapSendMsg();
				// The box is cleared at once; onErrorResponse refills it from strComment if the
				// request fails.
				etMsg.setText("");
				etMsg.clearFocus();
			    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
			}
			else
				ToastMessage.getInstance().showToast(context, "请输入评论");
			break;
		case R.id.Weat_share:
			//微信分享
			Platform weat = ShareSDK.getPlatform(Wechat.NAME);
			// When isClientValid is false, only the 未安装微信 toast is shown and nothing is shared.
			if(weat.isClientValid()){
				WeatShare(WEAT_SHARE);
			}else{
			ToastMessage.getInstance().showToast(context, "未安装微信");	
			}
			break;
		case R.id.Weat_favaite:
			//微信启动
			Platform weats = ShareSDK.getPlatform(WechatFavorite.NAME);
			if(weats.isClientValid()){
				WeatShare(WEAT_FRIEND);
			}else{
			ToastMessage.getInstance().showToast(context, "未安装微信");	
			}
			break;
		case R.id.Share_qq:
			//QQ分享
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			if(qq.isClientValid()){
				Share();
			}else{
			ToastMessage.getInstance().showToast(context, "未安装QQ");	
			}
			break;
		case R.id.Share_message:
			ToastMessage.getInstance().showToast(context, "暂未开放！");
			break;
		case R.id.Share_cancle:
			// mpopupWindow is set by then, because these ids exist only in the popup view that
			// showPopMenu builds.
			mpopupWindow.dismiss();
			break;
		}
	}
	/**
	 * Keeps the number given to phoneCallTask so the dialog's positive button can dial it; cancel
	 * does nothing.
	 */
	private class DialogInterfaceListener implements CustomAlertDialog.MyDialogInterface {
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
		// ACTION_CALL places the call without showing the dialer, which Android allows only with
		// the CALL_PHONE permission; without it startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * 发送新闻中心评论
	 */
	private  void tapSendMsg() {
		String strURL = AppUtils.getURL(context);
		// Posts the comment as a form request to AppUtils.getURL and handles the reply on the main
		// thread through the two listeners.
		StringRequest stringRequest = new StringRequest(Method.POST,
				strURL,new Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.logDebug(response);
						Gson gson = new Gson();
						try {
							// An empty or malformed body makes fromJson throw or return null.
							// Either case ends in the catch block, which shows 评论失败.
							DefaultJson json = gson.fromJson(response,DefaultJson.class);
							// Either way the server's message is toasted; on success the page is
							// also reloaded from url.
							if(json.isSuccess()){
								AppUtils.showToastMessage(context, json.getMessage());
								if (!TextUtils.isEmpty(url)) 
									customWebView.loadUrl(url);
							}else{
								AppUtils.showToastMessage(context, json.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppUtils.showToastMessage(context, "评论失败");
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.showToastMessage(context, getResources().getString(R.string.network_error_toast));
						// Puts the unsent text back into the box that onClick cleared.
						etMsg.setText(strComment);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(context);
				map.put("action", "doReplyDocument");
				map.put("documentID", docID);
				map.put("content", strComment);
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		stringRequest.setTag("newscomment");
		// Cancelling by tag before adding drops any earlier comment request that is still pending,
		// and Volley delivers no callbacks for a cancelled request.
		MyApplication.getHttpQueues().cancelAll("newscomment");
		MyApplication.getHttpQueues().add(stringRequest);
	}
	private void showPopMenu() {
		// A new content view is inflated on every call and its items are bound to onClick again,
		// while the PopupWindow itself is created once and reused.
		View view = View.inflate(getApplicationContext(), R.layout.share_popup_menu, null);
		mShare_cancle = (TextView) view.findViewById(R.id.Share_cancle);
		mShare_cancle.setOnClickListener(this);
		mWeat_share = (LinearLayout) view.findViewById(R.id.Weat_share);
		mWeat_share.setOnClickListener(this);
		Weat_favaite = (LinearLayout) view.findViewById(R.id.Weat_favaite);
		Weat_favaite.setOnClickListener(this);
		Share_qq = (LinearLayout) view.findViewById(R.id.Share_qq);
		Share_qq.setOnClickListener(this);
		mShare_message = (LinearLayout) view.findViewById(R.id.Share_message);
		mShare_message.setOnClickListener(this);
		// The root fills the whole screen, so a tap outside the bottom panel lands here and closes
		// the popup.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		// 设置Fade_in动画
		Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		view.startAnimation(fade_in);
		// 设置下进下出的动画
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// A focusable popup receives key events such as back while it is shown.
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(false);
		}
		mpopupWindow.setContentView(view);
		// The share button only supplies the window token; Gravity.BOTTOM with zero offsets places
		// the popup at the bottom of the screen.
		mpopupWindow.showAtLocation(title_back_BTN_right, Gravity.BOTTOM,0, 0);
		mpopupWindow.update();
	}
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> stringObjectHashMap) {
		// mhandle was created on the main thread, so sending to it shows the toast there, whatever
		// thread ShareSDK uses for this callback.
		mhandle.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		mhandle.sendEmptyMessage(SHARE_ERROR);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		mhandle.sendEmptyMessage(SAHRE_CANCLE);
	}
	/**
	 * 微信好友朋友圈
	 */
	private int WEAT_SHARE = 2;
	/**
	 * WEAT_SHARE and WEAT_FRIEND choose both the platform and the title inside WeatShare.
	 */
	private int WEAT_FRIEND = 3;
	/**
	 * These what values go from onComplete, onError and onCancel to mhandle; cancel shows no
	 * toast.
	 */
	private final int SHARE_SUCCESS = 4;
	private final int SHARE_ERROR = 5;
	private final int SAHRE_CANCLE = 6;
	/**
	 * Picks Wechat for WEAT_SHARE and WechatMoments for WEAT_FRIEND; the title is the app name for
	 * the first and the news title for the second, and the text is always the news title, shared
	 * as a web page that links to url.
	 */
	private void WeatShare(int type){
		ToastMessage.getInstance().showToast(context, "正在分享，请稍后");	
		Platform weixin = null;
		if(type == WEAT_SHARE){
			weixin =ShareSDK.getPlatform(Wechat.NAME);
		}else if(type == WEAT_FRIEND){
			weixin =ShareSDK.getPlatform(WechatMoments.NAME);
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		if(type == WEAT_SHARE){
			sp.setTitle(getResources().getString(R.string.app_name)); 
		}else if(type == WEAT_FRIEND){
			sp.setTitle(strTitle); 
		}
		sp.setText(strTitle);
		sp.setImageUrl("http://app.example/inc/logo/logo114.png");
		sp.setUrl(url);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		weixin.share(sp);
		// Registers this activity so the result reaches onComplete, onError or onCancel.
		weixin.setPlatformActionListener(this);
	}
	
	/**
	 * Shares to QQ with the app name as a title that links to url, and the news title as text.
	 */
	private void Share(){
		ToastMessage.getInstance().showToast(context, "正在分享，请稍后");	
	    Platform.ShareParams sp = new Platform.ShareParams();
	    sp.setTitle(getResources().getString(R.string.app_name)); 
	    sp.setTitleUrl(url); // 标题的超链接
	    sp.setImageUrl("http://app.example/inc/logo/logo114.png");
	    sp.setText(strTitle);
	    Platform qq=ShareSDK.getPlatform (QQ.NAME);
	    qq.share(sp);
	    //监听回调
	    qq.SSOSetting(false); 
	    qq.setPlatformActionListener(this);
	}
	/**
	 * Turns the share results into toasts on the main thread; a cancel shows nothing.
	 */
	private Handler mhandle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				ToastMessage.getInstance().showToast(context, "分享成功");
				break;
			case SHARE_ERROR:
				ToastMessage.getInstance().showToast(context, "分享失败");
				break;
			case SAHRE_CANCLE:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
}
