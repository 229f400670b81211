/*
 * Bundles three separate lists on one DefaultJson response: InformationEntity items in data,
 * ServiceAdEntity items in adData and IndexgridEntity items in accessData.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;

import java.util.List;

public class YuanXiaoJson extends DefaultJson {
	/**
	 * None of the three lists has an initializer, so each getter returns null until its own setter
	 * runs.
	 */
	private List<InformationEntity> data;
	private List<ServiceAdEntity> adData;
	private List<IndexgridEntity> accessData;

	public List<InformationEntity> getData() {
		return data;
	}

	public void setData(List<InformationEntity> data) {
		this.data = data;
	}

	public List<ServiceAdEntity> getAdData() {
		return adData;
	}

	public void setAdData(List<ServiceAdEntity> adData) {
		this.adData = adData;
	}

	public List<IndexgridEntity> getAccessData() {
		return accessData;
	}

	public void setAccessData(List<IndexgridEntity> accessData) {
		this.accessData = accessData;
	}

	

}
