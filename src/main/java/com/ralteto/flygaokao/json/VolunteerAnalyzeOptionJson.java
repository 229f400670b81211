/*
 * Wraps a list of VolunteerAnalyzeOptionEntity records as the data payload of a DefaultJson
 * response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VolunteerAnalyzeOptionEntity;

import java.util.List;

public class VolunteerAnalyzeOptionJson extends DefaultJson {
	/**
	 * Has no initializer, so getData returns null until set.
	 */
	private List<VolunteerAnalyzeOptionEntity> data;
 
	public List<VolunteerAnalyzeOptionEntity> getData() {
		return data;
	}

	public void setData(List<VolunteerAnalyzeOptionEntity> data) {
		this.data = data;
	}

	
}
