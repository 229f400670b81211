/*
 * Loads and saves a single SplashBean record. search runs from the constructor, takes the first
 * stored row and deletes any others. When no row exists, it sets a flag that a guide should show.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;

import com.ralteto.flygaokao.bean.SplashBean;

import java.util.List;

public class SplashCtr extends BaseCtr {
	
	private boolean isShowGuide;
	
	private SplashBean bean;
	
	public SplashCtr(Context context) {
		super(context);

		isShowGuide = false;
		bean = new SplashBean();
		
		search();
	}
	
	public SplashBean getBean() {
		return bean;
	}

	public void setBean(SplashBean bean) {
		this.bean = bean;
	}

	public boolean isShowGuide() {
		return isShowGuide;
	}

	@Override
	public boolean search() {
		boolean bResult = false;
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		List<SplashBean> beans = dbHelper.search(SplashBean.class);
		if(beans.size() > 0) {
			bResult = true;
			bean = beans.get(0);
			// keep only the first record
			for(int i = 1; i < beans.size(); i++) {
				dbHelper.delete(beans.get(i));
			}
		}
		else {
			// isShowGuide stays true once set, since search never clears it.
			isShowGuide = true;
		}
		
		return bResult;
	}

	@Override
	public boolean save() {
		boolean bResult = false;
		
		// Writes whichever bean is current, either the loaded row or one given to setBean.
		bResult = DatabaseHelper.getInstance(context).update(bean);
		
		return bResult;
	}
}
