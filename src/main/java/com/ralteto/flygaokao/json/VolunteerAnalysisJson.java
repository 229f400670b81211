/*
 * Wraps a list of VolunteerAnalysisEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VolunteerAnalysisEntity;

import java.util.List;

public class VolunteerAnalysisJson extends DefaultJson {
	/**
	 * Stays null until setData is called.
	 */
	private List<VolunteerAnalysisEntity> data;

	public List<VolunteerAnalysisEntity> getData() {
		return data;
	}

	public void setData(List<VolunteerAnalysisEntity> data) {
		this.data = data;
	}

	

}
