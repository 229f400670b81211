/*
 * Pairs a list of SelectResultEntity rows with three string fields, klmc, pcmc and count, on a
 * DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.SelectResultEntity;

import java.util.List;

public class SelectResultJson extends DefaultJson {
	private String klmc; //科类名称
	private String pcmc; //批次名称
	/**
	 * Held as a String and set on its own; setData does not touch it, so it need not match the
	 * size of data.
	 */
	private String count;
	private List<SelectResultEntity> data;

	public String getKlmc() {
		return klmc;
	}

	public void setKlmc(String klmc) {
		this.klmc = klmc;
	}

	public String getPcmc() {
		return pcmc;
	}

	public void setPcmc(String pcmc) {
		this.pcmc = pcmc;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<SelectResultEntity> getData() {
		return data;
	}

	public void setData(List<SelectResultEntity> data) {
		this.data = data;
	}

	

}
