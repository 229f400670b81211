/*
 * Carries a list of StudyScoreEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.StudyScoreEntity;

import java.util.List;

public class StudyScoreJson extends DefaultJson {

	
	private List<StudyScoreEntity> data;

	public List<StudyScoreEntity> getData() {
		return data;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setData(List<StudyScoreEntity> data) {
		this.data = data;
	}

}
