/*
 * Carries a list of ProfessionalDetailedEntity records as the data field of a DefaultJson
 * response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ProfessionalDetailedEntity;

import java.util.List;

public class ProfessionalDetailedJson extends DefaultJson {

	private List<ProfessionalDetailedEntity> data;

	public List<ProfessionalDetailedEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setData(List<ProfessionalDetailedEntity> data) {
		this.data = data;
	}

}
