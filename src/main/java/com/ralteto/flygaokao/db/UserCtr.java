/*
 * Tracks one user's login state, stored as the raw login JSON string under key "User" through
 * JsonDbCtr. search, run at construction, parses that string with Gson into LoginJson and sets
 * isLogin and isBind from the first data entry. save parses and stores a new string, and delete
 * removes it.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.google.gson.Gson;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.json.LoginJson;

/**
 * 用户控制
 */
public class UserCtr extends BaseCtr {

	private JsonDbCtr ctr;
	private JsonBean jsonBean;
	private boolean isLogin;
	private boolean isBind;
	private UserBean bean;
	
	public UserCtr(Context context) {
		super(context);

		isLogin = false;
		isBind = false;
		bean = new UserBean();
		jsonBean = new JsonBean();
		ctr = new JsonDbCtr(context);
		search();
	}
	
	public UserBean getBean() {
		return bean;
	}

	/**
	 * The replacement bean takes over the current bean's id.
	 */
	public void setBean(UserBean bean) {
		int id = this.bean.getId();
		this.bean = bean;
		this.bean.setId(id);
	}
	
	public boolean isLogin() {
		return isLogin;
	}
	
	public boolean isBind() {
		return isBind;
	}

	@Override
	public boolean search() {
		boolean bResult = false;
		
		isLogin = false;
		isBind = false;
		jsonBean = ctr.getBeanWithKey("User");
		String strJson = jsonBean.getJson();
		// Only a non-empty stored string is parsed. True means a string was found, even if the
		// login it records was unsuccessful.
		if(strJson.length() > 0) {
			bResult = true;
			
			Gson gson = new Gson();
			LoginJson json = gson.fromJson(strJson, LoginJson.class);
			if(json.isSuccess()) {
				bean = json.getData().get(0);
				if(bean.getUid().length() > 0) {
					isLogin = true;
				}
				// Binding counts as set when the flag string ends with "1".
				if(bean.getIsBindStudent().endsWith("1")) {
					isBind = true;
				}
			}
		}
		
		return bResult;
	}

	public boolean save(String strJson) {
		boolean bResult = false;
		
		Gson gson = new Gson();
		LoginJson json = gson.fromJson(strJson, LoginJson.class);
		if(json.isSuccess()) {
			bean = json.getData().get(0);

			if(bean.getUid().length() > 0) {
				jsonBean.setKey("User");
				jsonBean.setJson(strJson);
				bResult = ctr.setBeanAndSave(jsonBean);
				// The flags change only when storing succeeds, but bean was already replaced
				// above.
				if(bResult) {
					isLogin = true;
					
					if(bean.getIsBindStudent().endsWith("1")) {
						isBind = true;
					}
				}
			}
			else {
				LogUtils.logDebug("UserCtr Save -- Uid is null");
			}
		}
		
		return bResult;
	}
	
	public boolean delete() {
		boolean bResult = ctr.deleteBeanWithKey("User");
		// Flags are cleared only when the row was deleted; bean keeps its last value.
		if(bResult) {
			isLogin = false;
			isBind = false;
		}
		return bResult;
	}
}
