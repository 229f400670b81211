/*
 * Wraps a list of ServiceFuncEntity items as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ServiceFuncEntity;

import java.util.List;

public class ServiceFuncJson extends DefaultJson {
	/**
	 * Stays null until setData runs.
	 */
	private List<ServiceFuncEntity> data;

	public List<ServiceFuncEntity> getData() {
		return data;
	}

	public void setData(List<ServiceFuncEntity> data) {
		this.data = data;
	}

	

}
