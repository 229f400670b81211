/*
 * Carries a list of VolunteerEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VolunteerEntity;

import java.util.List;

public class VolunteerJson extends DefaultJson {
   
	private List<VolunteerEntity> data;

	public List<VolunteerEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setData(List<VolunteerEntity> data) {
		this.data = data;
	}

	
}
