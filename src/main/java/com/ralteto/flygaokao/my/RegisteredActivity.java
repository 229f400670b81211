/*
 * Runs the sign-up screen: the user enters a phone number, asks for an SMS code (which locks the
 * code button for a 60-second countdown), then submits the phone, code, password and invite code
 * once the agreement box is ticked. A successful sign-up saves the raw server response through
 * UserCtr, sets a global AppConfig flag, starts chat-account creation through DemoHelper and then
 * requests an ad. Whether that ad request succeeds or fails, a JiHuoDialog is shown, and either of
 * its buttons closes the screen. Each request goes on the shared Volley queue under its own tag,
 * and any pending request with the same tag is cancelled first.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.BaseGoActivity;
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.MainActivity;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.JiHuoDialog;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles the code, register and agreement views by
 * their view id.
 */
public class RegisteredActivity extends SecondActivity implements
		View.OnClickListener {

	private CustomTitleBarBackControl customTitleBarBackControl;
	private EditText registeredPhone;
	private EditText registeredVCC;
	private CharOnlyEditText registeredPWD;
	private Button registeredBTN;
	private Button registerBTNCode;
	/**
	 * A new countdown is created on each accepted code request; onDestroy cancels the latest one.
	 */
	private TimeCount time;
	private LinearLayout userAgreementLayout;
	private TextView userAgreement;
	private TextView userSC;
	private CheckBox registeredCheck;
	private EditText registeredYQM;

	/**
	 * Built only when the ad request finishes, whether it succeeds or fails.
	 */
	private JiHuoDialog dialog;
	/**
	 * Filled from the ad response; only the first entry's image is shown in the dialog.
	 */
	private List<ExamAdBean> adBeanList = new ArrayList<>();

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.registered);
		super.onCreate(savedInstanceState);
		InitView();
		ListenerView();
	}

	/**
	 * 实例化控件
	 */
	private void InitView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.registered_titleBar);
		customTitleBarBackControl
				.setTitleBackTextViewText(getResources().getString(
						R.string.Registered));
		// The title bar reports its clicks to this activity.
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		registeredPhone = (EditText) findViewById(R.id.registeredPhone);
		registeredVCC = (EditText) findViewById(R.id.registeredVCC);
		registeredPWD = (CharOnlyEditText) findViewById(R.id.registeredPWD);
		registeredYQM = (EditText) findViewById(R.id.registeredYQM);
		registeredBTN = (Button) findViewById(R.id.registeredBTN);
		registeredBTN.setBackgroundResource(AppUtils.getViewColorResources());
		registeredBTN.setOnClickListener(this);
		registeredBTN.setText(getResources().getString(R.string.Registered));
		registerBTNCode = (Button) findViewById(R.id.registerBTNCode);
		userAgreementLayout = (LinearLayout) findViewById(R.id.userAgreementLayout);
		// The agreement row is always shown on this screen, so the checkbox check in onClick can
		// be met.
		userAgreementLayout.setVisibility(View.VISIBLE);
		userAgreement = (TextView) findViewById(R.id.userAgreement);
		userSC = (TextView) findViewById(R.id.userSC);
		registeredCheck = (CheckBox) findViewById(R.id.registeredCheck);
	}

	@Override
	public void onDestroy() {
		// CountDownTimer keeps calling onTick and onFinish after the activity is gone, and those
		// calls write to its buttons, so it is stopped here.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 监听事件
	 */
	private void ListenerView() {
		registeredBTN.setOnClickListener(this);
		registerBTNCode.setOnClickListener(this);
		userAgreement.setOnClickListener(this);
		userSC.setOnClickListener(this);
	}

	/**
	 * 响应事件
	 */
	public void onClick(View v) {
		String strAgree = getResources().getString(R.string.userAgree);
		// The agreement view and the userSC view both open this same relative page with the same
		// title.
		String strURL = "/web/licence/default.cshtml";
		switch (v.getId()) {
		case R.id.registerBTNCode:
			// Passing false checks only that the phone is non-empty. The countdown starts before
			// the request is sent, so the button stays locked for 60 seconds even if sending
			// fails.
			if (checkEditText(false)) {
				time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
				time.start();
				getJsonDataSendSMS();
			}
			break;
		case R.id.registeredBTN:
			// Empty fields are checked before the checkbox, so an empty form shows the
			// missing-field toast rather than the agreement reminder.
			if (checkEmptyValues()) {
				if (!registeredCheck.isChecked()) {
					ToastMessage.getInstance().showToast(this,
							"请阅读用户手册并确认同意后再注册 ");
					return;
				}
				getJsonDataForRegistered();

			}
			break;
		case R.id.userAgreement:
			AppUtils.intentTitleWebView(this, strURL, strAgree);
			break;
		case R.id.userSC:
			AppUtils.intentTitleWebView(this, strURL, strAgree);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks the trimmed phone, then the code, then the password, and toasts only the first empty
	 * one. For example, a phone of "   " trims to "" and shows the phone toast, even if the other
	 * fields are also empty.
	 */
	private boolean checkEmptyValues() {

		boolean validate = false;

		String phoneNum = registeredPhone.getText().toString().trim();
		String pwd = registeredPWD.getText().toString();
		String validateCode = registeredVCC.getText().toString();

		if (phoneNum.equals("")) {
			ToastMessage.getInstance().showToast(this, "手机号码不能为空");
		} else if ("".equals(validateCode)) {
			ToastMessage.getInstance().showToast(this, "验证码不能为空");
		} else if ("".equals(pwd)) {
			ToastMessage.getInstance().showToast(this, "密码不能为空");
		}else{
			validate = true;
		}

		return validate;
	}

	private void LoginFun() {
	}

	private void testLogin() {

		JumpIntent();
	}

	/**
	 * 校验输入框数据并显示Toast
	 */
	public boolean checkEditText(boolean status) {
		boolean b = false;
		String phoneNum = registeredPhone.getText().toString();
		String validateCode = registeredVCC.getText().toString();
		String passWord = registeredPWD.getText().toString();

		if (phoneNum.equals("")) {
			ToastMessage.getInstance().showToast(this, "手机号码不能为空");
		} else {
			if (status) {
				if ("".equals(validateCode)) {
					ToastMessage.getInstance().showToast(this, "验证码不能为空");
				} else if ("".equals(passWord)) {
					ToastMessage.getInstance().showToast(this, "密码不能为空");
				} else {
					b = true;
				}
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 跳转页面
	 */
	private void JumpIntent() {
		Intent intent = new Intent(this,
				MainActivity.class);
		startActivity(intent);
		super.close();
	}

	/**
	 * Posts action doSendVCode with the trimmed mobile added to the default params. The server's
	 * message is toasted whether its status is true or false; a reply that is not valid JSON only
	 * prints a stack trace.
	 */
	private void getJsonDataSendSMS() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							boolean status = object.getBoolean("status");
							if (status) {
								ToastMessage.getInstance().showToast(
										RegisteredActivity.this,
										object.getString("message"));
							} else {
								ToastMessage.getInstance().showToast(
										RegisteredActivity.this,
										object.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								RegisteredActivity.this,
								getResources()
										.getString(
												R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(RegisteredActivity.this);
				params.put("action", "doSendVCode");
				params.put("mobile", registeredPhone.getText().toString()
						.trim());
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		// Cancelling by tag before adding means rapid taps leave only the latest SMS request in
		// flight.
		stringRequest.setTag("doSendVCode");
		MyApplication.getHttpQueues().cancelAll("doSendVCode");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Posts doRegister with the trimmed mobile, code, password and invite code. The response is
	 * parsed as LoginJson, and any exception raised while handling it is only printed.
	 */
	private void getJsonDataForRegistered() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("Registered=" + response);
							Gson gson = new Gson();
							LoginJson json = gson.fromJson(response,
									LoginJson.class);
							json.showToastMessage(RegisteredActivity.this);
							if (json.isSuccess()) {
								// Only the first user record is read; its flag becomes the chat
								// account name, and the whole response string is what UserCtr
								// stores.
								UserBean model = json.getData().get(0);
								UserCtr userCtr = new UserCtr(RegisteredActivity.this);
								userCtr.save(response);
								AppConfig.isRegisteredActivity = 1;
								ToastMessage.getInstance().showToast(RegisteredActivity.this, json.getMessage());
								// This calls DemoHelper's easeRegister, not the easeRegister
								// method of this class.
								DemoHelper.getInstance().easeRegister(model.getFlag());
								getAD();
							
							} else {
								ToastMessage.getInstance().showToast(
										RegisteredActivity.this,
										json.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								RegisteredActivity.this, "网络异常");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils
						.getDefaultParams(RegisteredActivity.this);
				params.put("action", "doRegister");
				params.put("mobile", registeredPhone.getText().toString()
						.trim());
				params.put("vCode", registeredVCC.getText().toString().trim());
				params.put("password", registeredPWD.getText().toString()
						.trim());
				//邀请码
				params.put("jhm", registeredYQM.getText().toString().trim());
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag("doRegister");
		MyApplication.getHttpQueues().cancelAll("doRegister");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Fetches the ad for physicsName zhuce_jihuo, then shows the completion dialog. It is reached
	 * only after a successful registration.
	 */
	private void getAD() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Method.POST, strURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtils.logDebug("注册激活广告=" + response);
							Gson gson = new Gson();
							GetHomeADJson json = gson.fromJson(response,
								GetHomeADJson.class);
							AppUtils.showToastMessage(context, json.getMessage());
							if (json.isSuccess()) {
								adBeanList.clear();
								adBeanList.addAll(json.getData());
							} else {
								// A failed reply leaves adBeanList unchanged, so the dialog is
								// built from whatever it already held.
								handleJsonCode(json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This sits outside the try block, so the dialog still appears when
						// parsing throws. With an empty list it gets "" as its image.
						if (adBeanList.size() > 0){
							dialog = new JiHuoDialog(context, "您已经完成了注册！", "立即激活", adBeanList.get(0).getAdImage());
						}else{
							dialog = new JiHuoDialog(context, "您已经完成了注册！", "立即激活", "");
						}
						// Both buttons close this screen; OK first navigates through
						// BaseGoActivity with code "722".
						dialog.setOnDialogClickListener(new JiHuoDialog.OnDialogClickListener() {
							@Override
							public void onCustomDialogOKClick() {
								// 跳转到升级激活页面
								BaseGoActivity.getInstance().gotoActivity("722", "", "", "", context);
								close();
							}

							@Override
							public void onCustomDialogCancelClick() {
								close();
							}
						});
						// Touching outside does not dismiss the dialog, so the user must press one
						// of the buttons, and both of them close the screen.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 请求失败时显示不带广告图的对话框
						dialog = new JiHuoDialog(context, "您已经完成了注册！", "立即激活", "");
						// Same handlers as on success, so a network failure still lets the user
						// continue or leave.
						dialog.setOnDialogClickListener(new JiHuoDialog.OnDialogClickListener() {
							@Override
							public void onCustomDialogOKClick() {
								// 跳转到升级激活页面
								BaseGoActivity.getInstance().gotoActivity("722", "", "", "", context);
								close();
							}

							@Override
							public void onCustomDialogCancelClick() {
								close();
							}
						});
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						ToastMessage.getInstance().showToast(context,getResources().getString(R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = AppUtils.getDefaultParams(context);
				params.put("action", "getAD");
				params.put("physicsName", "zhuce_jihuo");
				AppUtils.printUrlWithParams(params, context);
				return params;
			}
		};
		stringRequest.setTag("zhuce_jihuo");
		MyApplication.getHttpQueues().cancelAll("zhuce_jihuo");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	/* 
	 * 环信登录方法
	 */
	private void easeLogin(final String easeName){
		// Logs in with a fixed password. Success finishes the activity. Failure calls
		// easeRegister, which after a successful account creation calls this login again.
		EMChatManager.getInstance().login(easeName, "<ease-password>", new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtils.logDebug("huanxin login success");
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}
			@Override
			public void onError(int code, String message) {
				LogUtils.logDebug("huanxin login fail");				
				easeRegister(easeName); // 当发生异常时再次进行注册
			}
		});
	}

	/**
	 * 环信的自动注册
	 */
	public void easeRegister(final String easeName) {
		try {
			// 调用sdk注册方法
			EMChatManager.getInstance().createAccountOnServer(easeName, "<ease-password>");
			// Reached only if createAccountOnServer returned without an EaseMobException. The user
			// name is then stored and the login is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// 保存用户名, 注册成功后自动登录环信
					DemoHelper.getInstance().setCurrentUserName(easeName);
					easeLogin(easeName);
				}
			});
		} catch (final EaseMobException e) {
			// If account creation fails, the error is logged and the screen finishes without any
			// login attempt.
			e.printStackTrace();
			LogUtils.logDebug("发生异常" + e.toString());
			finish();
		}
	}
	/**
	 * Drives the code button. onTick shows whole seconds left, with a leading zero below ten:
	 * 45000 ms shows 45, and 9500 ms gives 9, shown as 09. onFinish restores the label and makes
	 * the button clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			registerBTNCode.setText("免费获取验证码");
			registerBTNCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reset on every tick, so the button stays locked for the whole
			// countdown.
			registerBTNCode.setClickable(false);
			if (millisUntilFinished / 1000 >= 10) {
				registerBTNCode.setText(millisUntilFinished / 1000 + "秒后再次获取");
			} else {
				registerBTNCode.setText("0" + millisUntilFinished / 1000
						+ "秒后再次获取");
			}
		}

		/**
		 * cancel() does not invoke onFinish, so it is called here to restore the button at once.
		 */
		public void Stop() {
			cancel();
			onFinish();
		}
	}

	/**
	 * Right-side title-bar clicks do nothing on this screen.
	 */
	@Override
	public void onRightClick() {
		
	}

}
