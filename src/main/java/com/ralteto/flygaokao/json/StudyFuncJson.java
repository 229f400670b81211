/*
 * Wraps a list of StudyFuncEntity items as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.StudyFuncEntity;

import java.util.List;

public class StudyFuncJson extends DefaultJson {
	/**
	 * Null until setData is called.
	 */
	private List<StudyFuncEntity> data;

	public List<StudyFuncEntity> getData() {
		return data;
	}

	public void setData(List<StudyFuncEntity> data) {
		this.data = data;
	}

	

}
