/*
 * Resets a forgotten password through an SMS code. The code button validates only the phone
 * number, then starts a sixty-second TimeCount and posts a doSendVCode request. While the
 * countdown runs, the button stays unclickable and shows the remaining seconds. The confirm button
 * requires phone, code and new password, then posts doResetPassword; a successful reply closes the
 * screen, and each reply's message is shown as a toast. Both requests go through the shared Volley
 * queue with a per-action tag, and onDestroy cancels the countdown.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPWDActivity extends SecondActivity implements
		View.OnClickListener {
	private CustomTitleBarBackControl customTitleBarBackControl;
	private EditText registeredPhone;
	private EditText registeredVCC;
	private CharOnlyEditText registeredPWD;
	private Button registerBTNCode;
	private Button registeredBTN;
	/**
	 * Countdown from the latest code request; null until the code button first passes validation.
	 */
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.findpwd);
		super.onCreate(savedInstanceState);
		InitView();
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops tick callbacks from writing to the button after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.registerBTNCode:

				// Passing false checks only the phone number, since the code and password are not
				// needed to request a code.
				if (checkEditText(false)) { // 判断输入框是否为空
					// Sixty seconds in one-second ticks. The timer starts before the request is
					// sent, so the button locks even if the request later fails.
					time = new TimeCount(60000, 1000);
					time.start();
					// 获取验证码
					getJsonDataSendSMS();
				}
				break;
			case R.id.registeredBTN: // 判断输入框是否有空值
				if (checkEmptyValues()) {
					// 重新设置密码
					getJsonDataForFindPWD();
				}
				break;

		}
	}

	private void InitView() {
		customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.registered_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(getResources()
				.getString(R.string.FindPWD));
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		registeredPhone = (EditText) findViewById(R.id.registeredPhone);
		registeredVCC = (EditText) findViewById(R.id.registeredVCC);
		registeredPWD = (CharOnlyEditText) findViewById(R.id.registeredPWD);
		registeredPWD.setHint("请输入新密码");
		registerBTNCode = (Button) findViewById(R.id.registerBTNCode);
		registerBTNCode.setOnClickListener(this);
		registeredBTN = (Button) findViewById(R.id.registeredBTN);
		registeredBTN.setBackgroundResource(AppUtils.getViewColorResources());
		registeredBTN.setOnClickListener(this);
        registeredBTN.setText(getResources().getString(R.string.confirm));

    }

	/**
	 * Checks phone, code and password in that order and shows a toast for the first empty one.
	 * Only the phone is trimmed, so a code or password made of spaces passes.
	 */
	private boolean checkEmptyValues() {
		boolean status = false;
		String phoneNum = registeredPhone.getText().toString().trim();
		String pwd = registeredPWD.getText().toString();
		String validateCode = registeredVCC.getText().toString();
		if (phoneNum.equals("")) {

			ToastMessage.getInstance().showToast(this, "手机号码不能为空");
		} else if ("".equals(validateCode)) {
			ToastMessage.getInstance().showToast(this, "验证码不能为空");
		} else if ("".equals(pwd)) {

			ToastMessage.getInstance().showToast(this, "密码不能为空");
		} else {
			status = true;
		}
		return status;
	}

	/**
	 * With status true it checks all three fields, as checkEmptyValues does; with false only the
	 * phone is required. Unlike checkEmptyValues, the phone is not trimmed here, so a phone of
	 * only spaces passes.
	 */
	public boolean checkEditText(boolean status) {
		boolean status1 = false;
		String phoneNum = registeredPhone.getText().toString();
		String validateCode = registeredVCC.getText().toString();
		String passWord = registeredPWD.getText().toString();

		if (phoneNum.equals("")) {

			ToastMessage.getInstance().showToast(this, "手机号码不能为空");
		} else if (status != false) {
			if ("".equals(validateCode)) {

				ToastMessage.getInstance().showToast(this, "验证码不能为空");
			} else if ("".equals(passWord)) {

				ToastMessage.getInstance().showToast(this, "密码不能为空");
			} else {
				status1 = true;
			}

		} else {
			status1 = true;
		}
		return status1;
	}

	// 获取验证码
	private void getJsonDataSendSMS() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// Both status outcomes just show the server's message. A reply without
							// status or message lands in the catch and only prints the trace.
							boolean status = object.getBoolean("status");
							if (status) {
								ToastMessage.getInstance().showToast(
										FindPWDActivity.this,
										object.getString("message"));
							} else {
								ToastMessage.getInstance().showToast(
										FindPWDActivity.this,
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
								FindPWDActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = AppUtils
						.getDefaultParams(FindPWDActivity.this);
				map.put("action", "doSendVCode");
				map.put("mobile", registeredPhone.getText().toString().trim());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		// Cancelling by tag first drops any earlier pending code request, so only the newest one
		// is sent.
		stringRequest.setTag("doSendVCode");
		MyApplication.getHttpQueues().cancelAll("doSendVCode");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	// 重新设置密码
	private void getJsonDataForFindPWD() {
		String strURL = AppUtils.getURL(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strURL, new Response.Listener<String>() {
					public void onResponse(String response) {
						try {

							JSONObject object = new JSONObject(response);
							boolean status = object.getBoolean("status");

							if (status) {
								ToastMessage.getInstance().showToast(
										FindPWDActivity.this,
										object.getString("message"));
								// 成功关闭当前页面
								FindPWDActivity.this.finish();
							} else {
								ToastMessage.getInstance().showToast(
										FindPWDActivity.this,
										object.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastMessage.getInstance().showToast(
								FindPWDActivity.this,
								getResources().getString(
										R.string.network_error_toast));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Starts from an empty map rather than AppUtils.getDefaultParams, so this request
				// carries only the four fields below.
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "doResetPassword");
				map.put("mobile", registeredPhone.getText().toString().trim());
				map.put("password", registeredPWD.getText().toString().trim());
				map.put("vCode", registeredVCC.getText().toString().trim());
				// 日志中不输出明文密码
				Map<String, String> logMap = new HashMap<String, String>(map);
				logMap.put("password", "***");
				AppUtils.printUrlWithParams(logMap, context);
				return map;
			}
		};
		stringRequest.setTag("doResetPassword");
		MyApplication.getHttpQueues().cancelAll("doResetPassword");
		MyApplication.getHttpQueues().add(stringRequest);
	}

	// 计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the initial label and lets the user request another code.
			registerBTNCode.setText("免费获取验证码");
			registerBTNCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so the button stays locked for the whole countdown.
			registerBTNCode.setClickable(false);
			// Whole seconds come from integer division, and below ten a leading zero keeps two
			// digits. For example, 9500 ms shows 09 and 10000 ms shows 10.
			if ((millisUntilFinished / 1000) >= 10) {
				registerBTNCode.setText((millisUntilFinished / 1000) + "秒后再次获取");
			} else {
				registerBTNCode.setText("0" + (millisUntilFinished / 1000)
						+ "秒后再次获取");
			}
		}

		/**
		 * Ends the countdown early and applies the finished state at once, since cancel alone does
		 * not call onFinish.
		 */
		public void Stop() {
			cancel();
			onFinish();
		}

	}

}
