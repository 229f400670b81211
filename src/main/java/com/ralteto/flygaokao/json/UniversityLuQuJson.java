/*
 * Wraps a list of UniversityLuQuEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.UniversityLuQuEntity;

import java.util.List;

public class UniversityLuQuJson extends DefaultJson {
	/**
	 * Has no initializer, so it starts null.
	 */
	private List<UniversityLuQuEntity> data;

	public List<UniversityLuQuEntity> getData() {
		return data;
	}

	public void setData(List<UniversityLuQuEntity> data) {
		this.data = data;
	}

}
