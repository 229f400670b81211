/*
 * Carries a list of StudyAbroadEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.StudyAbroadEntity;

import java.util.List;

public class StudyAbroadJson extends DefaultJson {
	private List<StudyAbroadEntity> data;

	public List<StudyAbroadEntity> getData() {
		return data;
	}

	/**
	 * Keeps the given list reference as is, without copying.
	 */
	public void setData(List<StudyAbroadEntity> data) {
		this.data = data;
	}

}
