/*
 * Key-value store of JSON strings in the JsonBean table, looked up through DatabaseHelper by the
 * "key" column. getBeanWithKey, setBeanAndSave and deleteBeanWithKey each act on one key directly
 * in the database. searchAll, saveAll and clean handle the whole table through the beans list,
 * which the constructor leaves empty instead of loading.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

public class JsonDbCtr extends BaseCtr {

	private List<JsonBean> beans;
	
	public JsonDbCtr(Context context) {
		super(context);

		beans = new ArrayList<JsonBean>();
	}

	public List<JsonBean> getBeans() {
		return beans;
	}

	public void setBeans(List<JsonBean> beans) {
		this.beans = beans;
	}
	
	/**
	 * Returns a fresh JsonBean when no row matches, never null, so callers must inspect its
	 * contents. When several rows match, the first is used.
	 */
	public JsonBean getBeanWithKey(String key) {
		JsonBean bean = new JsonBean();
		
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		List<JsonBean> beans = helper.searchCriteria(JsonBean.class, "key", key);
		if(beans.size() > 0) {
			bean = beans.get(0);
		}
		
		return bean;
	}
	
	public boolean setBeanAndSave(JsonBean newBean) {
		boolean bResult = false;
		
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		
		List<JsonBean> beans = helper.searchCriteria(JsonBean.class, "key", newBean.getKey());
		
		// For an existing key, the first stored row gets newBean's key, json, type, version and
		// datetime, and that stored object, not newBean, goes to update.
		if(beans.size() > 0) {
			JsonBean bean = new JsonBean();
			bean = beans.get(0);
			bean.setKey(newBean.getKey());
			bean.setJson(newBean.getJson());
			bean.setType(newBean.getType());
			bean.setVersion(newBean.getVersion());
			bean.setDatetime(newBean.getDatetime());
			bResult = helper.update(bean);

		}
		else {
			// With no match, newBean itself is passed to update.
			bResult = helper.update(newBean);
		}
		
		return bResult;
	}
	
	public boolean deleteBeanWithKey(String key) {
		boolean isSuccess = false;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		isSuccess = helper.deleteCriteria(JsonBean.class, "key", key);
		return isSuccess;
	}

	@Override
	public boolean searchAll() {
		boolean bResult = false;
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		beans = dbHelper.search(JsonBean.class);
		
		if (beans.size() > 0) {
			bResult = true;
		}
		
		return bResult;
	}

	@Override
	public boolean saveAll() {
		clean();
		return DatabaseHelper.getInstance(context).saveAll(beans);
	}

	@Override
	public boolean clean() {
		boolean bResult = DatabaseHelper.getInstance(context).drop(JsonBean.class);
		if (bResult) {
			bResult = DatabaseHelper.getInstance(context).create(JsonBean.class);
		}
		
		return bResult;
	}

}
