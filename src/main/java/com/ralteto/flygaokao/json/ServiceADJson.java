/*
 * Wraps a list of ServiceAdEntity items as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;

import java.util.List;

public class ServiceADJson extends DefaultJson {
	private List<ServiceAdEntity> data;

	public List<ServiceAdEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setData(List<ServiceAdEntity> data) {
		this.data = data;
	}

	

}
