/*
 * Carries a list of ProfessionalTestEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ProfessionalTestEntity;

import java.util.List;

public class ProfessionalTestJson extends DefaultJson {

	/**
	 * Null until setData stores a list.
	 */
	private List<ProfessionalTestEntity> data;

	public List<ProfessionalTestEntity> getData() {
		return data;
	}

	public void setData(List<ProfessionalTestEntity> data) {
		this.data = data;
	}

}
