/*
 * Holds a record of five String fields, all starting as empty strings. Reads never give null
 * unless a setter was passed null.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class ProvinceEntity extends BaseEntity {

	private String itemID = "";
	private String title = "";
	/**
	 * zf is text, so parsing the empty default as a number throws NumberFormatException.
	 */
	private String zf = "";  //  总分
	private String mc = "";
	private String param = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
}
