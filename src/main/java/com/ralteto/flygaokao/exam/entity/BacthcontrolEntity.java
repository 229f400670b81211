/*
 * Holds a title and eight strings named by combining the prefixes yiBen, erBen, sanBen and zhuanKe
 * with the suffixes WenKe and LiKe. Each of the nine fields has a getter and a setter that store
 * and return the value unchanged. No value is parsed or checked, so numbers stay in text form.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class BacthcontrolEntity  extends BaseEntity{

	
	/**
	 * None of the nine fields is initialized, so each reads as null until its setter runs. The
	 * accessors below are not in field order, so search by name when adding or changing a pair.
	 */
	private String title;
	private String yiBenWenKe;
	private String yiBenLiKe;
	private String erBenWenKe;
	private String erBenLiKe;
	private String sanBenWenKe;
	private String sanBenLiKe;
	private String zhuanKeWenKe;
	private String zhuanKeLiKe;

	
	
	public String getZhuanKeLiKe() {
		return zhuanKeLiKe;
	}
	public void setZhuanKeLiKe(String zhuanKeLiKe) {
		this.zhuanKeLiKe = zhuanKeLiKe;
	}
	public String getZhuanKeWenKe() {
		return zhuanKeWenKe;
	}
	public void setZhuanKeWenKe(String zhuanKeWenKe) {
		this.zhuanKeWenKe = zhuanKeWenKe;
	}
	public String getSanBenLiKe() {
		return sanBenLiKe;
	}
	public void setSanBenLiKe(String sanBenLiKe) {
		this.sanBenLiKe = sanBenLiKe;
	}
	public String getErBenWenKe() {
		return erBenWenKe;
	}
	public void setErBenWenKe(String erBenWenKe) {
		this.erBenWenKe = erBenWenKe;
	}
	public String getSanBenWenKe() {
		return sanBenWenKe;
	}
	public void setSanBenWenKe(String sanBenWenKe) {
		this.sanBenWenKe = sanBenWenKe;
	}
	public String getYiBenLiKe() {
		return yiBenLiKe;
	}
	public void setYiBenLiKe(String yiBenLiKe) {
		this.yiBenLiKe = yiBenLiKe;
	}
	public String getYiBenWenKe() {
		return yiBenWenKe;
	}
	public void setYiBenWenKe(String yiBenWenKe) {
		this.yiBenWenKe = yiBenWenKe;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getErBenLiKe() {
		return erBenLiKe;
	}
	public void setErBenLiKe(String erBenLiKe) {
		this.erBenLiKe = erBenLiKe;
	}

}
