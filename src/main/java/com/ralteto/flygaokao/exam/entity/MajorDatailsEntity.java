/*
 * Holds one flat row of twelve String fields, all starting as null, so a reader must expect null
 * until the matching setter runs. The flags is211 and is985 are text, not booleans. A test for yes
 * has to compare strings, and the class checks nothing, so null or any other text is kept as
 * given.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class MajorDatailsEntity extends BaseEntity {

	/**
	 * xxdm and the other abbreviated fields are stored exactly as passed, with no trimming,
	 * parsing or validation in this class.
	 */
	private String xxdm = null;
	private String xxmc = null;
	private String mlmc = null;
	private String yjxkmc = null;
	private String zymc = null; // 专业
	private String sqlbmc = null; // 专业属于哪门门类
	private String ssmc = null;
	private String zgbmmc = null;
	private String xzlbmc = null;  //类别
	private String dwjbmc = null;  //高校类型
	/**
	 * A check such as "1".equals(getIs211()) stays false on null, while getIs211().equals("1")
	 * throws NullPointerException when the field is unset.
	 */
	private String is211 = null;   //是否为211院校 1:是  0:不是
	private String is985 = null;   //是否为985院校 1:是  0:不是

	public String getIs985() {
		return is985;
	}

	public void setIs985(String is985) {
		this.is985 = is985;
	}

	public String getIs211() {
		return is211;
	}

	public void setIs211(String is211) {
		this.is211 = is211;
	}

	public String getXzlbmc() {
		return xzlbmc;
	}

	public void setXzlbmc(String xzlbmc) {
		this.xzlbmc = xzlbmc;
	}

	public String getXxmc() {
		return xxmc;
	}

	public void setXxmc(String xxmc) {
		this.xxmc = xxmc;
	}

	public String getXxdm() {
		return xxdm;
	}

	public void setXxdm(String xxdm) {
		this.xxdm = xxdm;
	}

	public String getMlmc() {
		return mlmc;
	}

	public void setMlmc(String mlmc) {
		this.mlmc = mlmc;
	}

	public String getYjxkmc() {
		return yjxkmc;
	}

	public void setYjxkmc(String yjxkmc) {
		this.yjxkmc = yjxkmc;
	}

	public String getZymc() {
		return zymc;
	}

	public void setZymc(String zymc) {
		this.zymc = zymc;
	}

	public String getSqlbmc() {
		return sqlbmc;
	}

	public void setSqlbmc(String sqlbmc) {
		this.sqlbmc = sqlbmc;
	}

	public String getSsmc() {
		return ssmc;
	}

	public void setSsmc(String ssmc) {
		this.ssmc = ssmc;
	}

	public String getZgbmmc() {
		return zgbmmc;
	}

	public void setZgbmmc(String zgbmmc) {
		this.zgbmmc = zgbmmc;
	}

	public String getDwjbmc() {
		return dwjbmc;
	}

	public void setDwjbmc(String dwjbmc) {
		this.dwjbmc = dwjbmc;
	}
}
