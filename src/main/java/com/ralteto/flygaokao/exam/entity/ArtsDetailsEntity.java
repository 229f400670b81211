/*
 * Holds a title and the four strings zyx1, whx1, zyx2 and whx2, each with a plain getter and
 * setter that store and return values unchanged.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class ArtsDetailsEntity extends BaseEntity {

	/**
	 * All five fields start as empty strings rather than null, so they are non-null until a setter
	 * is given null.
	 */
	private String title="";
	private String zyx1="";
	private String whx1="";
	private String zyx2="";
	private String whx2="";
	public String getWhx2() {
		return whx2;
	}
	public void setWhx2(String whx2) {
		this.whx2 = whx2;
	}
	public String getZyx2() {
		return zyx2;
	}
	public void setZyx2(String zyx2) {
		this.zyx2 = zyx2;
	}
	public String getWhx1() {
		return whx1;
	}
	public void setWhx1(String whx1) {
		this.whx1 = whx1;
	}
	public String getZyx1() {
		return zyx1;
	}
	public void setZyx1(String zyx1) {
		this.zyx1 = zyx1;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}



}
