/*
 * Holds one expert's detail data as strings, plus a list of InformationTagEntity tags in itemData.
 * The fields come in two groups. The first ten strings and itemData are initialized, so they are
 * non-null until a setter stores null. The ten fields declared from backImage onward start null.
 * Each of the 21 fields has a getter and a setter that store and return the value unchanged, with
 * no parsing or checks.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdviceDetailedEntity extends BaseEntity {
	
	/**
	 * These ten strings start empty rather than null.
	 */
	private String accountID="";/*该专家的用户账户id号*/
	private String expertName="";/*专家姓名*/
	private String expertPortrait="";/*专家头像*/
	private String star="";
	private String isFavorite="";
	private String pjCount="";/*多少人评价过*/
	/**
	 * Kept as text like the other counts, so any arithmetic needs parsing by the caller.
	 */
	private String jdCount="";
	private String expertIntro="";
	private String expertRank="";/*专家的级别*/
	private String flag="";
	/**
	 * Starts as an empty list. getItemData returns this same reference, so callers adding to it
	 * change the entity.
	 */
	private List<InformationTagEntity> itemData = new ArrayList<InformationTagEntity>();
	
	/**
	 * From here on, the fields have no initializer, so reading one before its setter runs yields
	 * null.
	 */
	private String backImage;
	private String code;
	private String consultPrice;
	private String address;
	/**
	 * Separate from expertIntro above. Each of the two has its own accessors, and setting one
	 * leaves the other unchanged.
	 */
	private String expertIntroduction;
	
	private String isYuYue;
	private String gzCount;/*关注数*/
	private String yuyuePrice;
	private String mobile;
	private String yuyueNotice;
	

	public String getYuyueNotice() {
		return yuyueNotice;
	}

	public void setYuyueNotice(String yuyueNotice) {
		this.yuyueNotice = yuyueNotice;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getYuyuePrice() {
		return yuyuePrice;
	}

	public void setYuyuePrice(String yuyuePrice) {
		this.yuyuePrice = yuyuePrice;
	}

	public String getExpertIntroduction() {
		return expertIntroduction;
	}

	public void setExpertIntroduction(String expertIntroduction) {
		this.expertIntroduction = expertIntroduction;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsYuYue() {
		return isYuYue;
	}

	public void setIsYuYue(String isYuYue) {
		this.isYuYue = isYuYue;
	}

	public String getGzCount() {
		return gzCount;
	}

	public void setGzCount(String gzCount) {
		this.gzCount = gzCount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsultPrice() {
		return consultPrice;
	}

	public void setConsultPrice(String consultPrice) {
		this.consultPrice = consultPrice;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public String getExpertRank() {
		return expertRank;
	}

	public void setExpertRank(String expertRank) {
		this.expertRank = expertRank;
	}

	public List<InformationTagEntity> getItemData() {
		return itemData;
	}

	public void setItemData(List<InformationTagEntity> itemData) {
		// Replaces the list reference outright, and a null argument makes getItemData return null
		// afterward.
		this.itemData = itemData;
	}

	public String getExpertIntro() {
		return expertIntro;
	}

	public void setExpertIntro(String expertIntro) {
		this.expertIntro = expertIntro;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getExpertPortrait() {
		return expertPortrait;
	}

	public void setExpertPortrait(String expertPortrait) {
		this.expertPortrait = expertPortrait;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getPjCount() {
		return pjCount;
	}

	public void setPjCount(String pjCount) {
		this.pjCount = pjCount;
	}

	public String getJdCount() {
		return jdCount;
	}

	public void setJdCount(String jdCount) {
		this.jdCount = jdCount;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	

	
}
