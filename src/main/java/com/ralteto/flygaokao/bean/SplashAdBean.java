/*
 * Mutable holder for one advertisement's content, image, link, in-app module and parameter,
 * version number and an extra field. It carries the same nine ad fields as ExamAdBean but neither
 * itemType nor md5, and it extends BaseEntity directly instead of extending ExamAdBean.
 */
package com.ralteto.flygaokao.bean;

/**
 * 广告内容封装类
 *	
 */
public class SplashAdBean extends BaseEntity {

	/**
	 * None of these fields has an initializer, so every getter returns null until its setter is
	 * called, unlike ExamAdBean's empty-string defaults.
	 */
	private String adContent;
	private String adID;
	private String adImage;
	private String adVersionNumber;
	private String appExtend;
	private String appModule;
	private String appParameter;
	private String linkAddress;
	private String linkTitle;

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdVersionNumber() {
		return adVersionNumber;
	}

	public void setAdVersionNumber(String adVersionNumber) {
		this.adVersionNumber = adVersionNumber;
	}

	public String getAppExtend() {
		return appExtend;
	}

	public void setAppExtend(String appExtend) {
		this.appExtend = appExtend;
	}

	public String getAppModule() {
		return appModule;
	}

	public void setAppModule(String appModule) {
		this.appModule = appModule;
	}

	public String getAppParameter() {
		return appParameter;
	}

	public void setAppParameter(String appParameter) {
		this.appParameter = appParameter;
	}

	public String getLinkAddress() {
		return linkAddress;
	}

	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

}
