/*
 * Carries a list of VolunteerAnalydetailsEntity records as the data field of a DefaultJson
 * response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VolunteerAnalydetailsEntity;

import java.util.List;

public class VolunteerAnalyDetailJso extends DefaultJson {
	
	private List<VolunteerAnalydetailsEntity> data;

	public List<VolunteerAnalydetailsEntity> getData() {
		return data;
	}

	/**
	 * Stores the given reference directly, so the caller still shares the list.
	 */
	public void setData(List<VolunteerAnalydetailsEntity> data) {
		this.data = data;
	}

	

}
