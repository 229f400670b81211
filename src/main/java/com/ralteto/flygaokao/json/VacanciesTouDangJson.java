/*
 * Wraps a list of VacanticeTouDangEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VacanticeTouDangEntity;

import java.util.List;

public class VacanciesTouDangJson extends DefaultJson {
	
	/**
	 * Null until setData stores a list.
	 */
	private List<VacanticeTouDangEntity> data;

	public List<VacanticeTouDangEntity> getData() {
		return data;
	}

	public void setData(List<VacanticeTouDangEntity> data) {
		this.data = data;
	}
   
}
