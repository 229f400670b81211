/*
 * Wraps a list of PurposeEntity items on a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.lectureroom.bean.PurposeEntity;

import java.util.List;

public class PurposeJson extends DefaultJson {

	private List<PurposeEntity> data;

	public List<PurposeEntity> getData() {
		return data;
	}

	/**
	 * Stores the given reference directly, without copying.
	 */
	public void setData(List<PurposeEntity> data) {
		this.data = data;
	}

}
