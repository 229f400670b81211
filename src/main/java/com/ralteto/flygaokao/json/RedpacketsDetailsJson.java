/*
 * Carries a list of RedpacketsDetailsEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.RedpacketsDetailsEntity;

import java.util.List;

public class RedpacketsDetailsJson extends DefaultJson {

	private List<RedpacketsDetailsEntity> data;

	public List<RedpacketsDetailsEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through.
	 */
	public void setData(List<RedpacketsDetailsEntity> data) {
		this.data = data;
	}

	

	

}
