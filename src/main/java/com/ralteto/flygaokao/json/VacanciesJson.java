/*
 * Carries a list of VacanciesNoticeEntity records as the data field of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VacanciesNoticeEntity;

import java.util.List;

public class VacanciesJson extends DefaultJson {
	private List<VacanciesNoticeEntity> data;

	public List<VacanciesNoticeEntity> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setData(List<VacanciesNoticeEntity> data) {
		this.data = data;
	}

	 
	
}
