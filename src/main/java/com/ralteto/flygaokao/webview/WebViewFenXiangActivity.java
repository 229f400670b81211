/*
 * Shows the web page named by the "url" extra in a CustomWebView with its own title bar, and lets
 * the user share a link to it through ShareSDK. onCreate initialises ShareSDK and the views, then
 * installs a WebViewClient that routes file links and swaps in an error panel, plus a progress
 * chrome client; onResume loads the page. The right title button opens a bottom popup whose items
 * check that the target client app is installed, then call WeatShare or Share. Those two build
 * share parameters from the "extend" JSON, falling back to the app name and fixed defaults.
 * ShareSDK reports results through the PlatformActionListener methods, which post codes to mhandle
 * for toasts.
 */
package com.ralteto.flygaokao.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ralteto.flygaokao.exam.entity.ExtendEntity;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 显示网页的Activity
 *
 *
 */
public class WebViewFenXiangActivity extends SecondActivity implements
		View.OnClickListener, PlatformActionListener {

	private LinearLayout webViewerrTitle;
	private CustomWebView customWebView;
	private ProgressBar progressBar;
	/**
	 * 999 means no error. onReceivedError stores the real code, and onPageFinished sets it back to
	 * 999 after choosing which view to show.
	 */
	private int webErrorCode = 999;
	private String url;
	private CustomButton title_back_BTN_left, title_back_BTN_right;
	private Context context;
	private TextView title_name;
	private FrameLayout mTitleBackLayout;
	private ExtendEntity extendEntity;
	private String extend = "";
	/**
	 * Created on the first showPopMenu call and reused afterwards; its content view is replaced on
	 * every show.
	 */
	private PopupWindow mpopupWindow;
	private TextView mShare_cancle;
	private LinearLayout mWeat_share, Weat_favaite;
	private LinearLayout Share_qq;
	private LinearLayout mShare_message;
	/**
	 * Hides the progress bar when the chrome client posts LOAD_FINISHED. Any other code, such as
	 * the timer's 666, is ignored.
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
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webviewfenxiang_layout);
		super.onCreate(savedInstanceState);
		// This must be set before initView(), which passes context to AppUtils.getViewColor. Later
		// callbacks and toasts use it too.
		context = this;
		extend = getIntent().getStringExtra("extend");
		// Runs before any popup item can call ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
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
		// the timer.
		// A cancelled Timer cannot be scheduled again.
		timer.schedule(task, 3000, 60000);

		customWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Package and office-document links go to another app through ACTION_VIEW, and a
				// log line is written when no app can open them. All other links load in this
				// WebView, and returning true stops the WebView from handling them itself.
				if (url.endsWith(".apk") || url.endsWith(".zip")
						|| url.endsWith(".doc") || url.endsWith(".ppt")
						|| url.endsWith(".xls") || url.endsWith(".txt")
						|| url.endsWith(".xlsx") || url.endsWith(".docx")
						|| url.endsWith(".pptx")) {
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					try {
						WebViewFenXiangActivity.this.startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						LogUtils.logDebug("no activity for url=" + url);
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
				webErrorCode = errorCode;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finished page stops the timer; the cancel in onDestroy then has no
				// further effect.
				timer.cancel();
				// Both branches reset webErrorCode, so each later page load is judged only by its
				// own errors.
				if (webErrorCode != 999) {
					view.setVisibility(View.GONE);
					webViewerrTitle.setVisibility(View.VISIBLE);
					customWebView.setVisibility(View.GONE);
					webErrorCode = 999;
				} else {
					view.setVisibility(View.VISIBLE);
					webViewerrTitle.setVisibility(View.GONE);
					customWebView.setVisibility(View.VISIBLE);
					webErrorCode = 999;
				}
			}

		});
		customWebView.setWebChromeClient(new CustomHaveProssWebChromeChient(
				context, progressBar, handler));
	}

	protected void onResume() {
		super.onResume();
		LogUtils.logDebug("url=" + url);
		// The rewritten URL is stored back into url, so each later onResume passes the already
		// rewritten value through AppUtils.InitUrl again.
		if (!TextUtils.isEmpty(url)) {
			url = AppUtils.InitUrl(url, context);
			customWebView.loadUrl(url);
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
		mTitleBackLayout = (FrameLayout) findViewById(R.id.TitleBackLayout);
		mTitleBackLayout.setBackgroundColor(AppUtils.getViewColor(context));
		title_back_BTN_left = (CustomButton) findViewById(R.id.title_back_BTN_left);
		title_back_BTN_left.setOnClickListener(this);
		title_back_BTN_right = (CustomButton) findViewById(R.id.title_back_BTN_right);
		title_back_BTN_right.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		String titleName = getIntent().getStringExtra("titleName");
		title_name.setText(titleName);
		// If parsing fails or no extend is given, extendEntity stays null. The share methods then
		// use their default title, text, image and link.
		try {
			if (!TextUtils.isEmpty(extend)) {
				Gson gson = new Gson();
				extendEntity = gson.fromJson(extend, ExtendEntity.class);
			}

		} catch (Exception e) {

		}

		// Read after the title is set up; onResume loads it, so nothing is loaded until the
		// activity is resumed.
		url = getIntent().getStringExtra("url");
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webViewerrTitle = (LinearLayout) findViewById(R.id.webViewerrTitle);
		customWebView = (CustomWebView) findViewById(R.id.webView);
	}

	/**
	 * Shows a confirmation dialog with the number as its message. Only the positive button leads
	 * to callPhone.
	 */
	private void phoneCallTask(String phone) {

		Bundle bundle = new Bundle();
		bundle.putString("title", "您确定要拨打吗?");
		bundle.putString("message", phone);
		bundle.putString("positivebuttontext", "确定");
		bundle.putString("negativebutton", "取消");

		SystemDialog.getInstance().showSystemDialog(context, bundle,
				new DialogInterfaceListener(phone), false, true);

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_BTN_left:
			// Closes the screen directly, without stepping back through the WebView history.
			super.close();
			break;
		case R.id.title_back_BTN_right:
			showPopMenu();
			break;
		case R.id.Weat_share:
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			if (weixin.isClientValid()) {
				WeatShare(WEAT_SHARE);
			} else {

				ToastMessage.getInstance().showToast(context, "未安装微信");
			}
			break;
		case R.id.Weat_favaite:
			Platform weat = ShareSDK.getPlatform(WechatFavorite.NAME);
			if (weat.isClientValid()) {
				WeatShare(WEAT_FRIEND);
			} else {
				ToastMessage.getInstance().showToast(context, "未安装微信");
			}
			break;
		case R.id.Share_qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			if (qq.isClientValid()) {
				Share();
			} else {
				ToastMessage.getInstance().showToast(context, "未安装QQ");
			}

			break;
		case R.id.Share_message:
			ToastMessage.getInstance().showToast(context, "暂未开放！");
			break;
		case R.id.Share_cancle:
			mpopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	public void callPhone(String phone) {

		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		// The call starts in its own task. ACTION_CALL dials without a dialer screen and needs the
		// CALL_PHONE permission.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// 显示popuwindow
	private void showPopMenu() {
		// A fresh copy of the popup layout is inflated on every call, so the item fields always
		// point at the copy currently shown.
		View view = View.inflate(getApplicationContext(),
				R.layout.share_popup_menu, null);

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

		// A tap that reaches the root view, rather than one of the item rows, dismisses the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		// 设置动画效果
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));
		if (mpopupWindow == null) {
			// The popup fills the screen so that its root view can catch taps around the menu. On
			// older Android versions, a focusable PopupWindow needs a background drawable to
			// receive touches and the back key.
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体可点击
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(false);
		}
		mpopupWindow.setContentView(view);
		// Gravity.BOTTOM with zero offsets places the content at the bottom of the window. The
		// right title button only supplies the window to attach to.
		mpopupWindow.showAtLocation(title_back_BTN_right, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> values) {
		// Each listener method only posts a code, so the toast is shown from mhandle's thread
		// rather than from the thread ShareSDK calls back on.
		mhandle.sendEmptyMessage(SHARE_SUCCESS);

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		LogUtils.logDebug("分享失败原因" + throwable.toString());
		mhandle.sendEmptyMessage(SHARE_ERROR);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		mhandle.sendEmptyMessage(SAHRE_CANCLE);

	}

	/**
	 * WeatShare picks its platform from these values: WEAT_SHARE selects the Wechat platform and
	 * WEAT_FRIEND selects WechatMoments.
	 */
	private int WEAT_SHARE = 2;
	private int WEAT_FRIEND = 3;

	/**
	 * Each entity field is used only when it is non-empty; otherwise the app name fills the title
	 * and text, and fixed values fill the image and link. Entity image and link values go through
	 * AppUtils.InitUrl first. For example, an entity with only a title gives that title, the app
	 * name as text, and the default image and link, all sent as SHARE_WEBPAGE.
	 */
	private void WeatShare(int type) {
		ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
		Platform weixin = null;
		if (type == WEAT_SHARE) {
			weixin = ShareSDK.getPlatform(Wechat.NAME);
		} else if (type == WEAT_FRIEND) {
			weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		}

		Platform.ShareParams sp = new Platform.ShareParams();
		if (extendEntity != null) {
			if (!TextUtils.isEmpty(extendEntity.getTitle())) {
				sp.setTitle(extendEntity.getTitle());
			} else {
				sp.setTitle(getResources().getString(R.string.app_name));
			}
			if (!TextUtils.isEmpty(extendEntity.getImg())) {
				sp.setImageUrl(AppUtils.InitUrl(extendEntity.getImg(), context));
			} else {
				sp.setImageUrl("http://www.shareapp.example/inc/logo/logo114.png");
			}
			if (!TextUtils.isEmpty(extendEntity.getContent())) {
				sp.setText(extendEntity.getContent());
			} else {
				sp.setText(getResources().getString(R.string.app_name));
			}
			if (!TextUtils.isEmpty(extendEntity.getUrl())) {
				sp.setUrl(AppUtils.InitUrl(extendEntity.getUrl(), context));
			} else {
				sp.setUrl("http://m.shareapp.example");
			}
		} else {
			sp.setTitle(getResources().getString(R.string.app_name));
			sp.setText(getResources().getString(R.string.app_name));
			sp.setImageUrl("http://www.shareapp.example/inc/logo/logo114.png");
			sp.setUrl("http://m.shareapp.example");
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		weixin.share(sp);
		weixin.setPlatformActionListener(this);

	}

	/**
	 * Fills the same fields as WeatShare, except that the link goes into setTitleUrl. The share is
	 * sent through the QQ platform, and SSOSetting(false) is applied after the share call.
	 */
	private void Share() {
		ToastMessage.getInstance().showToast(context, "正在分享，请稍后");
		Platform.ShareParams sp = new Platform.ShareParams();
		if (extendEntity != null) {
			if (!TextUtils.isEmpty(extendEntity.getTitle())) {
				sp.setTitle(extendEntity.getTitle());
			} else {
				sp.setTitle(getResources().getString(R.string.app_name));
			}
			if (!TextUtils.isEmpty(extendEntity.getImg())) {
				sp.setImageUrl(AppUtils.InitUrl(extendEntity.getImg(), context));
			} else {
				sp.setImageUrl("http://www.shareapp.example/inc/logo/logo114.png");
			}
			if (!TextUtils.isEmpty(extendEntity.getContent())) {
				sp.setText(extendEntity.getContent());
			} else {
				sp.setText(getResources().getString(R.string.app_name));
			}
			if (!TextUtils.isEmpty(extendEntity.getUrl())) {
				sp.setTitleUrl(AppUtils.InitUrl(extendEntity.getUrl(), context));
			} else {
				sp.setTitleUrl("http://m.shareapp.example");
			}
		} else {
			sp.setTitle(getResources().getString(R.string.app_name));
			sp.setText(getResources().getString(R.string.app_name));
			sp.setImageUrl("http://www.shareapp.example/inc/logo/logo114.png");
			sp.setTitleUrl("http://m.shareapp.example");
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);

		qq.share(sp);
		qq.SSOSetting(false);
		qq.setPlatformActionListener(this);
	}

	// 分享成功 分享取消 分享错误
	private final int SHARE_SUCCESS = 4;
	private final int SHARE_ERROR = 5;
	private final int SAHRE_CANCLE = 6;
	/**
	 * Shows a toast for success or failure only. Any other code, such as SAHRE_CANCLE from
	 * onCancel, reaches default, so a cancelled share shows nothing.
	 */
	private Handler mhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				ToastMessage.getInstance().showToast(context, "分享成功");
				break;

			case SHARE_ERROR:
				ToastMessage.getInstance().showToast(context, "分享失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
