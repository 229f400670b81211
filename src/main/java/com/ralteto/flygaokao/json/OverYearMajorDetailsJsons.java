/*
 * Wraps a list of OverYearMajorEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.OverYearMajorEntity;

import java.util.List;

public class OverYearMajorDetailsJsons extends DefaultJson {
	/**
	 * Stays null until setData is called.
	 */
	private List<OverYearMajorEntity> data;

	public List<OverYearMajorEntity> getData() {
		return data;
	}

	public void setData(List<OverYearMajorEntity> data) {
		this.data = data;
	}

}
