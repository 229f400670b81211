/*
 * Wraps a list of SchoolTouDangEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.SchoolTouDangEntity;

import java.util.List;

public class SchoolTouDangJson extends DefaultJson {

	/**
	 * Null until setData is called.
	 */
	private List<SchoolTouDangEntity> data;

	public List<SchoolTouDangEntity> getData() {
		return data;
	}

	public void setData(List<SchoolTouDangEntity> data) {
		this.data = data;
	}

}
