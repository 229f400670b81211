/*
 * Wraps a list of SubmitOrderEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.SubmitOrderEntity;

import java.util.List;

public class SubmitOrderJson extends DefaultJson {
	/**
	 * Stays null until setData runs.
	 */
	private List<SubmitOrderEntity> data;

	public List<SubmitOrderEntity> getData() {
		return data;
	}

	public void setData(List<SubmitOrderEntity> data) {
		this.data = data;
	}

	

}
