/*
 * Carries a list of ScienceEntity records on a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ScienceEntity;

import java.util.List;

public class ScienceJson extends DefaultJson {
	private List<ScienceEntity> data;

	public List<ScienceEntity> getData() {
		return data;
	}

	/**
	 * Stores the given list reference as is, without copying.
	 */
	public void setData(List<ScienceEntity> data) {
		this.data = data;
	}

	 
}
