/*
 * Wraps a list of StudyAdEntity items on a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.StudyAdEntity;

import java.util.List;

public class StudyADJson extends DefaultJson {
	/**
	 * Has no initializer, so getData returns null until set.
	 */
	private List<StudyAdEntity> data;

	public List<StudyAdEntity> getData() {
		return data;
	}

	public void setData(List<StudyAdEntity> data) {
		this.data = data;
	}

	 
}
