/*
 * Wraps a list of ScoreEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.ScoreEntity;

import java.util.List;

public class ScoreJson extends DefaultJson {

	
	/**
	 * Has no initializer, so it starts null.
	 */
	private List<ScoreEntity> data;

	public List<ScoreEntity> getData() {
		return data;
	}

	public void setData(List<ScoreEntity> data) {
		this.data = data;
	}

}
