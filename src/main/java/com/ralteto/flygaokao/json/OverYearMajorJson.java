/*
 * Wraps a list of OverYearMajorDetailsEntitys records as the data payload of a DefaultJson
 * response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.OverYearMajorDetailsEntitys;

import java.util.List;

public class OverYearMajorJson extends DefaultJson {
	/**
	 * Has no initializer, so getData returns null until set.
	 */
	private List<OverYearMajorDetailsEntitys> data;

	public List<OverYearMajorDetailsEntitys> getData() {
		return data;
	}

	public void setData(List<OverYearMajorDetailsEntitys> data) {
		this.data = data;
	}

	

}
