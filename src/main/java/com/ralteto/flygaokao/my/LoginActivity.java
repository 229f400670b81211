/*
 * Handles phone-and-password sign-in. The login button first checks that neither field is empty,
 * then posts a doLogin request through the app's shared Volley queue, and Gson parses the reply
 * into LoginJson. On success the raw reply is saved through UserCtr, the chat login starts through
 * DemoHelper and the screen closes. A -203 code instead opens LoginCheckActivity with the typed
 * mobile and password. AppConfig.isRegisteredActivity is shared with LoginCheckActivity, which
 * sets it to 1 after its own successful login.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.DemoHelper;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.json.LoginJson;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

public class LoginActivity extends SecondActivity implements View.OnClickListener {
	

	private CustomTitleBarBackControl customTitleBarBackControl;
	private EditText  loginPhone;
	private CharOnlyEditText loginPWD;
	private Button loginBTN;
	private TextView forgetPWD,quickRegistration;
	/**
	 * A new loading dialog is made for each login request and is dismissed in both the response
	 * listener and the error listener.
	 */
	private Dialog dialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);
		InitView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// LoginCheckActivity raises this flag after a verified login. Resetting it to 0 before
		// finishing keeps a later visit to this screen from being closed as well.
		if(AppConfig.isRegisteredActivity == 1){
			AppConfig.isRegisteredActivity = 0;
			this.finish();		
		}	
	}
	
	private void InitView() {
		customTitleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.login_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.login_main));
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
		 loginPhone = (EditText) findViewById(R.id.loginPhone);
		 loginPWD = (CharOnlyEditText) findViewById(R.id.loginPWD);
		 loginBTN = (Button) findViewById(R.id.loginBTN);
		 loginBTN.setBackgroundResource(AppUtils.getViewColorResources());
		 loginBTN.setOnClickListener(this);
		 forgetPWD = (TextView) findViewById(R.id.forgetPWD);
		 forgetPWD.setOnClickListener(this);
		 quickRegistration = (TextView) findViewById(R.id.quickRegistration);
		 quickRegistration.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps are handled only when SecondActivity's click() returns true; otherwise they are
		// ignored.
		if(super.click()){
			switch (v.getId()) {
			case R.id.loginBTN:
				// The request is sent only when both fields pass checkEmptyValues, which shows a
				// toast for the first empty field it finds.
				if(checkEmptyValues()){
					getJsonDataForLogin();	
				}
				break;
			case R.id.forgetPWD:
				gotoActivity("003", "", "", "");
				break;
			case R.id.quickRegistration:	
				gotoActivity("002", "", "", "");
				break;
			default:
				break;
			}
		}
	}
	
	//登录
		private void getJsonDataForLogin(){
			dialog = Util.createLoadingDialog(context, "正在登录...", true, 0);
			dialog.show();
			String strURL = AppUtils.getURL(context);
			StringRequest stringRequest = new StringRequest(Method.POST,
					strURL ,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								LogUtils.logDebug("login="+response);
								Gson gson = new Gson();
								toString();
								// Any exception from here on, such as a null result from an empty
								// body or get(0) on an empty data list, is caught below, so the
								// dialog is still dismissed.
								LoginJson json = gson.fromJson(response, LoginJson.class);
								json.showToastMessage(LoginActivity.this);
								if(json.isSuccess()){
									// Only the first record of the data list is read, and its flag
									// value becomes the chat user name.
									UserBean userBean =  json.getData().get(0);								
									UserCtr userCtr = new UserCtr(context);
									userCtr.save(response);
									DemoHelper.getInstance().easeLogin(userBean.getFlag());
									close();
								}else{
									// Code -203 sends the user to the SMS check screen with the
									// same trimmed mobile and password, which that screen sends
									// again together with a verification code.
									if("-203".equals(json.getCode())){
										Intent intent = new Intent();
										intent.setClass(context, LoginCheckActivity.class);
										intent.putExtra("mobile", loginPhone.getText().toString().trim());
										intent.putExtra("password", loginPWD.getText().toString().trim());
										startActivity(intent);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					}, new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastMessage.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.network_error_toast));
							dialog.dismiss();
						}
					}){
				// Volley calls this while building the POST body, so the field values are read at
				// send time, not when the request object is created.
				protected Map<String, String> getParams() {
	  				Map<String, String> map = AppUtils.getDefaultParams(context);
					map.put("action", "doLogin");
					map.put("mobile", loginPhone.getText().toString().trim());
					map.put("password", loginPWD.getText().toString().trim());
					AppUtils.printUrlWithParams(map, context);
					return map;
				}
			};
			stringRequest.setTag("doLogin");
			// The 10-second timeout with zero retries means a timed-out login reaches the error
			// listener once and is never posted again.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					10000, 
					0, 
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Cancelling the doLogin tag first leaves only the newest login in flight.
			// LoginCheckActivity uses the same tag, so each screen also cancels the other's
			// pending login.
			MyApplication.getHttpQueues().cancelAll("doLogin");
			MyApplication.getHttpQueues().add(stringRequest);
		}
		
		private void easeLogin(final String userName) {
			EMChatManager.getInstance().login(userName,AppConfig.MESSAGE_PASSWORD,new EMCallBack() {// 回调
				@Override
				public void onSuccess() {
					LogUtils.logDebug("huanxin login success");
				}
				
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, String message) {
					LogUtils.logDebug("huanxin login fail");
					easeRegister(userName);
				}
			});
			close();
		}
		
		private void easeRegister(final String userName){
			   try {
				   EMChatManager.getInstance().createAccountOnServer(userName, AppConfig.MESSAGE_PASSWORD);
				   runOnUiThread(new Runnable() {
				    public void run() {
				        DemoHelper.getInstance().setCurrentUserName(userName);
				        easeLogin(userName);
				    }
				   });
			   } catch (final EaseMobException e) {
				   e.printStackTrace();
				   finish();
			  }
		}
	
		/**
		 * The phone is trimmed before its empty check but the password is not, so a password made
		 * only of spaces passes here and is later sent trimmed.
		 */
		private boolean checkEmptyValues(){
			String phoneNum = loginPhone.getText().toString().trim();
			String pwd = loginPWD.getText().toString();
			boolean flag = false;
			if(phoneNum.equals(""))
				ToastMessage.getInstance().showToast(this, "手机号码不能为空");
			else if("".equals(pwd))
				ToastMessage.getInstance().showToast(this, "密码不能为空");
			else
				flag = true;
			return flag;
			
		}
}
