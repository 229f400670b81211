/*
 * Settings screen that wires each row of its layout to one action: checking for an app update,
 * opening the feedback, about, help, share and skin pages, clearing cached images and page
 * timestamps, changing the login or payment password, and logging out. onCreate builds the views
 * and an UpdateManager that posts back to this activity's mhandle. onResume refreshes the login
 * state held in userCtr. onClick then reads that state to send logged-out users to the login
 * screen instead of protected pages. A second handler and a JPush callback together form a timed
 * retry loop for setting a push alias.
 */
package com.ralteto.flygaokao.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.db.JsonDbCtr;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.ShareActivity;
import com.ralteto.flygaokao.score.SkinActivity;
import com.ralteto.flygaokao.update.UpdateManager;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Set;

/**
 * 设置页面
 */
public class SettingActivity extends SecondActivity implements
		View.OnClickListener {

	private Context context;

	private LinearLayout mUpdate, mAboutUs, mHelp, mDeleteCache, mSignOut,
			msettingContectUs, msettingShare, msettingSkin;

	private CustomTitleBarBackControl customTitleBarBackControl;

	private TextView mCacheSize, mVersionCode;

	/**
	 * 修改密码
	 */
	private LinearLayout mChangePassword, changePayPassword;

	private UpdateManager updateManager; // App更新
	/**
	 * Four cache records, each given its key once in onCreate. They are reused on every
	 * cache-clear click rather than rebuilt, with the datetime overwritten each time.
	 */
	private JsonBean beanHome = new JsonBean();
	private JsonBean beanYuanX = new JsonBean();
	private JsonBean beanZhuanJ = new JsonBean();
	private JsonBean beanJingX = new JsonBean();
	private JsonDbCtr ctr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctr = new JsonDbCtr(this);

		setContentView(R.layout.activity_setting);
		initView();
		// mhandle is a field initializer, so it is already assigned before onCreate runs and can
		// be handed to UpdateManager here. Messages the manager posts to it are handled just
		// below.
		updateManager = new UpdateManager(this, null, true,
				mhandle);

		beanHome.setKey("Home");
		beanYuanX.setKey("yuanxiao");
		beanZhuanJ.setKey("zhuajia");
		beanJingX.setKey("jingxuan");

	}

	/**
	 * Built without a Looper argument, so it runs on the thread that created the activity. A
	 * message whose what is 123 finishes both this screen and the one held in MyActivity.instance;
	 * any other what is ignored.
	 */
	private Handler mhandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				SettingActivity.this.finish();
				MyActivity.instance.finish();
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		// The title bar colour is reapplied on every resume, not only once in initView.
		if (customTitleBarBackControl != null) {
			customTitleBarBackControl.setViewBackgroundColor();
		}
		// userCtr is rebuilt on each resume, so the logout row and onClick's login checks reflect
		// a login or logout made on another screen. onClick relies on this field being set, which
		// holds because clicks only arrive after the activity has resumed.
		userCtr = new UserCtr(SettingActivity.this);
		if (userCtr.isLogin() == false) {
			mSignOut.setVisibility(View.GONE);
		} else {
			mSignOut.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.ChosePhoto_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(getResources()
				.getString(R.string.Setting));
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);

		mUpdate = (LinearLayout) findViewById(R.id.settingVersion);
		mUpdate.setOnClickListener(this);
		mVersionCode = (TextView) findViewById(R.id.VersionCode);
		mVersionCode.setText(AppUtils.getVersionName(this) + "");

		mSignOut = (LinearLayout) findViewById(R.id.settingLogout);
		mSignOut.setOnClickListener(this);

		// 联系我们
		msettingContectUs = (LinearLayout) findViewById(R.id.settingContectUs);
		msettingContectUs.setOnClickListener(this);
		mAboutUs = (LinearLayout) findViewById(R.id.settingAboutUs);
		mAboutUs.setOnClickListener(this);
		msettingShare = (LinearLayout) findViewById(R.id.settingShare);
		msettingShare.setOnClickListener(this);

		mHelp = (LinearLayout) findViewById(R.id.settingHelp);
		mHelp.setOnClickListener(this);

		msettingSkin = (LinearLayout) findViewById(R.id.settingSkin);
		msettingSkin.setOnClickListener(this);
		mDeleteCache = (LinearLayout) findViewById(R.id.settingCleanMemory);
		mDeleteCache.setOnClickListener(this);

		// 注册控件事件
		mChangePassword = (LinearLayout) findViewById(R.id.ChangePassword);
		mChangePassword.setOnClickListener(this);

		// 支付密码
		changePayPassword = (LinearLayout) findViewById(R.id.changePayPassword);
		changePayPassword.setOnClickListener(this);

		mCacheSize = (TextView) findViewById(R.id.CacheSize);

	}

	/**
	 * 各控件事件处理函数
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingVersion:
			// An update check needs a connection. With NETWORKTYPE_INVALID the manager is not
			// called and a network error toast is shown instead.
			if (UpdateManager.getNetWorkType(SettingActivity.this) != UpdateManager.NETWORKTYPE_INVALID) {
				updateManager.checkUpdate();
			} else {

				String strError = getResources().getString(
						R.string.network_error_toast);
				ToastMessage.getInstance().showToast(SettingActivity.this,
						strError);
			}
			break;
		case R.id.settingContectUs:
			// The contact, password and payment-password rows share one rule. When userCtr reports
			// no login, the login screen opens and the target page does not.
			if (!userCtr.isLogin()) {
				BaseGoActivity.getInstance().gotoLogin(SettingActivity.this);
			} else {
				Intent item = new Intent(SettingActivity.this,
						FeedbackActivity.class);
				startActivity(item);
			}
			break;

		case R.id.settingAboutUs:
			// About and help are web pages opened through BaseGoActivity with a site path, not
			// dedicated activities.
			BaseGoActivity.getInstance().gotoActivity("100", "关于我们",
					"/web/about/default2.cshtml", "", SettingActivity.this);
			break;
		case R.id.settingShare:
			Intent share = new Intent(SettingActivity.this, ShareActivity.class);
			startActivity(share);
			break;
		case R.id.settingHelp:
			BaseGoActivity.getInstance().gotoActivity("100", "帮助",
					"/web/help/default2.cshtml", "", SettingActivity.this);
			break;
		case R.id.settingSkin:
			Intent skin = new Intent(SettingActivity.this, SkinActivity.class);
			startActivity(skin);
			break;
		case R.id.settingCleanMemory:

			// 图片缓存数据清空，并重置各页面缓存的时间
			ImageLoader.getInstance().clearDiskCache();
			// All four keyed records get the same datetime and are saved one after another. The
			// success toast follows without checking the saves.
			beanHome.setDatetime("0");
			beanYuanX.setDatetime("0");
			beanZhuanJ.setDatetime("0");
			beanJingX.setDatetime("0");
			ctr.setBeanAndSave(beanHome);
			ctr.setBeanAndSave(beanYuanX);
			ctr.setBeanAndSave(beanZhuanJ);
			ctr.setBeanAndSave(beanJingX);
			ToastMessage.getInstance().showToast(SettingActivity.this, "清除成功");
			break;
		case R.id.ChangePassword:
			if (!userCtr.isLogin()) {
				BaseGoActivity.getInstance().gotoLogin(SettingActivity.this);
			} else {
				Intent mChange_password = new Intent(SettingActivity.this,
						ModifyPasswordActivity.class);
				startActivity(mChange_password);
			}
			break;
		// 支付密码设置或修改
		case R.id.changePayPassword:
			if (!userCtr.isLogin()) {
				BaseGoActivity.getInstance().gotoLogin(SettingActivity.this);
			} else {
				Intent payPassword = new Intent(SettingActivity.this,
						SetPayPassWordActivity.class);
				startActivity(payPassword);
			}
			break;
		case R.id.settingLogout:
			ToastMessage.getInstance().showToast(this, "退出登录");
			// Logout() runs before super.close(), while this activity is still open.
			Logout();
			super.close();
			break;
		}
	}

	/**
	 * Assigned in onResume, not onCreate, so it stays null until the first resume.
	 */
	UserCtr userCtr;

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Result handler for JPush alias requests. Code 0 needs nothing. Code 6002 queues
	 * MSG_SET_ALIAS with the same alias to try again after 60 seconds. Any other code is only
	 * logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				// mHandler is declared after this field, but it is read only when gotResult runs,
				// by which time both fields are initialized.
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						60 * 1000); // 延迟60秒来调用Handler 设置别名
				break;
			default:
				LogUtils.logDebug("Failed with errorCode = " + code);
				break;
			}
		}
	};
	/**
	 * 极光设置别名
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				LogUtils.logDebug("Set alias in handler.通知JP发送别名并设置");
				// Re-sends the alias carried in msg.obj, with null tags and the same callback.
				// Each 6002 result therefore schedules another attempt a minute later, repeating
				// until JPush returns a different code.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
				LogUtils.logDebug("Unhandled msg - " + msg.what);
			}
		}
	};

}
