/*
 * Second login step, which adds an SMS verification code. It receives the mobile and password as
 * intent extras, requests a code at once and starts a 60-second countdown that keeps the resend
 * button disabled. The login button posts doLogin with mobile, password and the typed vCode. On
 * success the reply is saved through UserCtr, the chat login starts, and
 * AppConfig.isRegisteredActivity is set to 1 so that LoginActivity finishes itself when resumed.
 * easeLogin and easeRegister call each other: a failed chat login creates the chat account and
 * then tries the login again.
 */
package com.ralteto.flygaokao.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

import org.json.JSONObject;

public class LoginCheckActivity extends SecondActivity implements View.OnClickListener{
	/**
	 * Set to this activity in onCreate and used as the Context for requests, dialogs and toasts.
	 */
	private Context context;
	private CustomTitleBarBackControl customTitleBarBackControl;
	private EditText  loginCheckVCC;
	private Button loginCheckBTN,loginCheckBTNCode;
	private Dialog dialog;
	/**
	 * Overwritten from the intent in onCreate; getStringExtra returns null for an absent extra,
	 * which replaces these empty defaults.
	 */
	private String mobile="",password="";

	 /**
	  * Holds the current countdown. onCreate and each resend tap assign a new one, and onDestroy
	  * cancels whichever one is stored here.
	  */
	 private  TimeCount time;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.logincheck_layout);
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		InitView();
		  // 60000 ms in 1000 ms steps, so the resend button stays unclickable for about one minute
		  // after the first code request.
		  time = new TimeCount(60000, 1000); // 第一个参数表示总时间，第二个参数表示间隔时间
		  time.start(); // 开始计时  
		  getJsonDataSendSMS();
	}
	
	
	@Override
	public void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching the button after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	private void InitView() {
		customTitleBarBackControl = (CustomTitleBarBackControl)findViewById(R.id.loginCheck_titleBar);
		customTitleBarBackControl.setTitleBackTextViewText(getResources().getString(R.string.logincheck));
		customTitleBarBackControl.setOnTitleBarBackListenClick(this);
		customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);
        loginCheckVCC = (EditText) findViewById(R.id.loginCheckVCC);
        loginCheckBTNCode = (Button) findViewById(R.id.loginCheckBTNCode);
        loginCheckBTNCode.setOnClickListener(this);
        
        loginCheckBTN = (Button) findViewById(R.id.loginCheckBTN);
        loginCheckBTN.setBackgroundResource(AppUtils.getViewColorResources());
        loginCheckBTN.setOnClickListener(this);
        
 
	}
	
	//发送短信	
			private void getJsonDataSendSMS() {
				String strURL = AppUtils.getURL(context);
				StringRequest stringRequest = new StringRequest(Method.POST,
						strURL,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject object = new JSONObject(response);
									// The reply is read as plain JSON with a boolean status and a
									// message, and the message is shown whichever way status goes.
									// A missing key throws and is only logged.
									boolean state = object.getBoolean("status");
									if (state) {
										ToastMessage.getInstance().showToast(context,object.getString("message"));
									} else {
										ToastMessage.getInstance().showToast(context,	object.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
							}
						}) {
					protected Map<String, String> getParams() {
		  				Map<String, String> map = AppUtils.getDefaultParams(context);
						map.put("action", "doSendVCode");
						map.put("mobile", mobile);
						AppUtils.printUrlWithParams(map, context);
						return map;
					}
				};
				// Cancelling this tag before adding means a quick second code request replaces one
				// that is still pending.
				stringRequest.setTag("doSendVCode2");
				MyApplication.getHttpQueues().cancelAll("doSendVCode2");
				MyApplication.getHttpQueues().add(stringRequest);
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
									LoginJson json = gson.fromJson(response, LoginJson.class);
									json.showToastMessage(context);
									if(json.isSuccess()){
										UserBean userBean =  json.getData().get(0);								
										UserCtr userCtr = new UserCtr(context);
										userCtr.save(response);
										// The chat user name is the flag value of the first data
										// record.
										easeLogin(userBean.getFlag());
										// LoginActivity.onResume reads this flag, resets it and
										// finishes, so the user does not return to the first login
										// screen.
										AppConfig.isRegisteredActivity = 1;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Placed after the try/catch so the dialog closes even when
								// parsing fails or the login is rejected. On rejection,
								// LoginJson's own toast is the only feedback.
								dialog.dismiss();
							}
						}, new Response.ErrorListener(){
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
								dialog.dismiss();
							}
						}){
					// Mobile and password come from the intent, while the code is read from the
					// field at the moment Volley builds the body.
					protected Map<String, String> getParams() {
		  				Map<String, String> map = AppUtils.getDefaultParams(context);
						map.put("action", "doLogin");
						map.put("mobile", mobile);
						map.put("password", password);
						map.put("vCode", loginCheckVCC.getText().toString().trim());
						AppUtils.printUrlWithParams(map, context);
						return map;
					}
				};
				stringRequest.setTag("doLogin");
				// This tag is shared with LoginActivity, so the call cancels a pending login from
				// either screen.
				MyApplication.getHttpQueues().cancelAll("doLogin");
				MyApplication.getHttpQueues().add(stringRequest);
			}
			
			private void easeLogin(final String userName) {
				// Every user logs into chat with the same AppConfig.MESSAGE_PASSWORD, and the
				// result arrives later through this callback.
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
						// A failed chat login is handled by creating the chat account in
						// easeRegister, which then retries the login.
						easeRegister(userName);
					}
				});
				// close() runs right after the chat login is started, without waiting for its
				// callback.
				close();
			}
			
			private void easeRegister(final String userName){
				   try {
					   // Success sets the current user name and retries the login on the UI
					   // thread. An EaseMobException finishes the activity instead.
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
			
			private boolean checkEmptyValues(){
				String vCode = loginCheckVCC.getText().toString().trim();
				boolean flag = false;
				if("".equals(vCode))
					ToastMessage.getInstance().showToast(this, "验证码不能为空");
				else
					flag = true;
				return flag;
			}
	
			@Override
			public void onClick(View v) {
				if(super.click()){
					switch (v.getId()) {
					case R.id.loginCheckBTNCode:
						 // Each tap restarts the 60-second countdown and requests a new code.
						 time = new TimeCount(60000, 1000); // 第一个参数表示总时间，第二个参数表示间隔时间
						  time.start(); // 开始计时  
						  getJsonDataSendSMS();
						break;
					case R.id.loginCheckBTN:
						if(checkEmptyValues()){
							getJsonDataForLogin();
						}
						break;
					default:
						break;
					}
				}
			}
	
			
			  class TimeCount extends CountDownTimer {   
		        public TimeCount(long millisInFuture, long countDownInterval) {   
		            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
		        }   
		        @Override   
		        public void onFinish() {//计时完毕时触发   
		        	// When the minute is up, this restores the button's prompt text and makes it
		        	// clickable again.
		        	loginCheckBTNCode.setText("免费获取验证码");
		        	loginCheckBTNCode.setClickable(true);
		        }   
		        @Override   
		        public void onTick(long millisUntilFinished){//计时过程显示  
		        	// The button is disabled again on every tick, so it cannot be tapped while the
		        	// countdown runs.
		        	loginCheckBTNCode.setClickable(false);
		        	// millisUntilFinished / 1000 is integer division, so only whole seconds are
		        	// shown, and values below 10 get a leading zero. For example, 9400 ms shows
		        	// 09秒后再次获取 and 12000 ms shows 12秒后再次获取.
		        	if(Math.rint(millisUntilFinished/1000)>=10){
		        		loginCheckBTNCode.setText(millisUntilFinished /1000 +"秒后再次获取");   
		        	}else{
		        		loginCheckBTNCode.setText("0"+ millisUntilFinished /1000 +"秒后再次获取");   
		        	}
		        }
		        
				  public void Stop(){  
			            this.cancel(); 
			            onFinish();
			           
			           
			        }  

				  
		    }   
	
}
