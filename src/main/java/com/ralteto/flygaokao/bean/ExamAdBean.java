/*
 * Mutable holder for one advertisement entry: its content, image, link target, in-app module and
 * parameter, version number, item type and a file checksum. Every String field except appExtend
 * starts as an empty string, so the getters return "" rather than null until a setter runs.
 */
package com.ralteto.flygaokao.bean;

/**
 * 广告内容封装类
 * 
 */

public class ExamAdBean extends BaseEntity {

	private String adContent ="";		//广告内容
	private String adID = "";			//广告内容ID
	private String adImage = "";		//广告底图
	private String adVersionNumber= "";	//广告版本号
	/**
	 * Unlike the other fields, this one has no initializer, so getAppExtend returns null until
	 * setAppExtend is called.
	 */
	private String appExtend	;		//辅助字段
	private String appModule = "";		//模块名
	private String appParameter = "";	//参数
	private String linkAddress = "";	//链接地址
	private String linkTitle = "";		//链接名称
	private String itemType = "";       //itemType
	/**
	 * Kept as plain text; the bean stores it as given and never computes or compares a checksum
	 * itself.
	 */
	private String md5 = "";         //md5文件校验码
	
	/**
	 * No-argument constructor; the fields keep their defaults until they are filled through the
	 * setters.
	 */
	public ExamAdBean() {
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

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

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	
}
