/*
 * Carries one record of seven String fields. Each starts as an empty string rather than null, so a
 * fresh instance can be read before any setter runs without a null check. The setters store
 * whatever they get, including null.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class IntentConsultEntity extends BaseEntity {

	private String itemID = "";

	/**
	 * Nothing in this class derives statusText from gzzxhStatus, so each keeps whatever value its
	 * own setter last received.
	 */
	private String gzzxhStatus = "";
	private String statusText ="";
	private String logo="";
	private String universityName = "";
	private String backGroundImage ="";
	private String notice="";

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getGzzxhStatus() {
		return gzzxhStatus;
	}

	public void setGzzxhStatus(String gzzxhStatus) {
		this.gzzxhStatus = gzzxhStatus;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUniversityName() {
		return universityName;
	}

	public void setUniversityName(String universityName) {
		this.universityName = universityName;
	}

	public String getBackGroundImage() {
		return backGroundImage;
	}

	public void setBackGroundImage(String backGroundImage) {
		this.backGroundImage = backGroundImage;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
