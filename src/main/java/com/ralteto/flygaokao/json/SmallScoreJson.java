/*
 * Carries a list of SmallScoreEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.SmallScoreEntity;

import java.util.List;

public class SmallScoreJson extends DefaultJson {
	private List<SmallScoreEntity> data;

	public List<SmallScoreEntity> getData() {
		return data;
	}

	/**
	 * Stores the reference directly, so the caller still shares the list.
	 */
	public void setData(List<SmallScoreEntity> data) {
		this.data = data;
	}
	
	
}
