/*
 * Lets a user change their password. A button click runs local checks on three text fields, and
 * only when they all pass does it post the current and new password to the server through the
 * shared Volley queue. The server's JSON reply carries a status flag and a message. The message is
 * toasted either way, and the screen closes only when the status is true. A network error shows a
 * fixed toast instead.
 */
package com.ralteto.flygaokao.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CharOnlyEditText;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.Map;

import org.json.JSONObject;

public class ModifyPasswordActivity extends SecondActivity{

	private CustomTitleBarBackControl modify_titleBar;

	private CharOnlyEditText mnewpwd_edit;
	private CharOnlyEditText mcurrentpwd_edit;
	private CharOnlyEditText mconfirmpwd_edit;

	private Button mupdatepwd_btn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView must run after it because it looks
		// up views in that layout.
		setContentView(R.layout.activity_modifypassword);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView(){
		modify_titleBar = (CustomTitleBarBackControl)findViewById(R.id.modify_titleBar);

		modify_titleBar.setTitleBackTextViewText("修改密码");
		modify_titleBar.setOnTitleBarBackListenClick(this);

		mcurrentpwd_edit = (CharOnlyEditText)findViewById(R.id.currentpwd_edit);

		mnewpwd_edit = (CharOnlyEditText)findViewById(R.id.newpwd_edit);
		mconfirmpwd_edit= (CharOnlyEditText)findViewById(R.id.confirmpwd_edit);
		mupdatepwd_btn = (Button)findViewById(R.id.updatepwd_btn);
		mupdatepwd_btn.setBackgroundResource(AppUtils.getViewColorResources());

		// The request is sent only when isInputValid returns true, so an incomplete or mismatched
		// form never reaches the network.
		mupdatepwd_btn.setOnClickListener(new NoRepeatClickListener() {
					@Override
					public void noRepeatClick(View v) {
						if (isInputValid()) {
							fechUpdate();
						}
					}
				});
	}

	private void fechUpdate(){
		String strURL = AppUtils.getURL(context);
		StringRequest request = new StringRequest(Request.Method.POST,strURL , new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try{
					LogUtils.logDebug(response);
					Gson gson = new Gson();
					JSONObject object = new JSONObject(response);
					// getBoolean throws if "status" is missing or not a boolean. The catch below
					// then only prints the stack trace, so no toast appears and the screen stays
					// open.
					boolean status = object.getBoolean("status");
					if (status) {
						ToastMessage.getInstance().showToast(ModifyPasswordActivity.this,object.getString("message"));
						finish();
					}else{
						ToastMessage.getInstance().showToast(ModifyPasswordActivity.this, object.getString("message"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastMessage.getInstance().showToast(ModifyPasswordActivity.this, "网络异常");
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				// The fields are read here, when Volley builds the body, not when the request
				// object is created. The confirmation field is not sent, because isInputValid
				// already required it to equal the new password.
				Map<String,String> map = AppUtils.getDefaultParams(ModifyPasswordActivity.this);
				map.put("action","doEditPassword");
				map.put("oldPassword",mcurrentpwd_edit.getText().toString());
				map.put("newpassword",mnewpwd_edit.getText().toString());
				AppUtils.printUrlWithParams(map, context);
				return map;
			}
		};
		request.setTag("COMMON_URLadmission");
		// Cancelling everything tagged this way before adding drops any still-pending request with
		// the same tag, so only the newest one delivers a response.
		MyApplication.getHttpQueues().cancelAll("COMMON_URLadmission");
		MyApplication.getHttpQueues().add(request);
	}

	/**
	 * The checks run in order and the first failure toasts its prompt and returns false. For
	 * example, current "a", new "x" and confirm "y" pass the three empty checks but fail the
	 * exact-match check. Whitespace counts in that comparison.
	 */
	private boolean isInputValid(){
		boolean isValid = false;
		if (mcurrentpwd_edit.getText().toString().equals("")) {
			ToastMessage.getInstance().showToast(this,"请输入当前密码");
		}else if (mnewpwd_edit.getText().toString().equals("")) {
			ToastMessage.getInstance().showToast(this,"请输入新密码");
		}else if (mconfirmpwd_edit.getText().toString().equals("")) {
			ToastMessage.getInstance().showToast(this,"请输入确认新密码");
		}else if (!mnewpwd_edit.getText().toString().equals(mconfirmpwd_edit.getText().toString())){
			ToastMessage.getInstance().showToast(this,"新密码不一致");
		}else{
			isValid = true;
		}
		return isValid;
	}
}
