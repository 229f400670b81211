/*
 * Holds two lists on a DefaultJson response: UniversityDetailsEntity records in data and
 * InformationTagEntity records in consultList.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.UniversityDetailsEntity;

import java.util.List;

public class UniversityDetailJson extends DefaultJson {
	private List<UniversityDetailsEntity> data;
	/**
	 * Declared public, so callers can read or replace it directly as well as through the accessors
	 * below; it starts null.
	 */
	public List<InformationTagEntity> consultList;
 
	public List<UniversityDetailsEntity> getData() {
		return data;
	}

	public List<InformationTagEntity> getConsultList() {
		return consultList;
	}

	public void setConsultList(List<InformationTagEntity> consultList) {
		this.consultList = consultList;
	}

	public void setData(List<UniversityDetailsEntity> data) {
		this.data = data;
	}

}
