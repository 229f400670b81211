/*
 * Holds one yearly admission record for a major at a school as twenty String fields, one per
 * column, including scores, ranks and the admitted count. No field has an initializer, so each
 * starts null. Because the numeric columns are text, the class does no arithmetic, ordering or
 * range check. Callers that compare or sum them have to parse the values first.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class OverYearMajorDetailsEntitys extends BaseEntity {

	private String ZYDH;  //专业唯一标识
	private String ND;		//	年度
	private String YXDH;		//	院校代号
	private String YXMC;		//	院校名称
	private String PCDM;		//	批次代码
	private String PCMC;	//	批次名称
	private String KLDM;		//	科类代码
	private String KLMC;		//	科类名称
	private String ZYDM;		//	专业代码
	private String ZYMC;		//	专业名称
	private String KZFSX;		//	控制分上下
	/**
	 * As strings, scores order by text rather than by value. For example, "98" compares greater
	 * than "512" because '9' follows '5', so a numeric order needs Integer.parseInt or similar
	 * first.
	 */
	private String LQZGF;		//	录取最高分
	private String LQZDF;		//	录取最低分
	private String LQPJF;		//	录取平均分
	private String LQZDMC;		//	录取最低名次
	private String LQZGMC;	//	录取最高名次
	private String LQPJMC;		//	录取平均名次
	private String GCKZXPJF;	//	高出控最线平均分
	private String GCKZXZDF;	//	高出控最线最低分
	/**
	 * LQRS is text as well, so Integer.parseInt on a null or empty value throws
	 * NumberFormatException. A caller summing counts across records must skip or default such
	 * entries.
	 */
	private String LQRS;		//	录取人数

	public String getZYDH() {
		return ZYDH;
	}

	public void setZYDH(String ZYDH) {
		this.ZYDH = ZYDH;
	}

	public String getND() {
		return ND;
	}

	public void setND(String ND) {
		this.ND = ND;
	}

	public String getYXDH() {
		return YXDH;
	}

	public void setYXDH(String YXDH) {
		this.YXDH = YXDH;
	}

	public String getYXMC() {
		return YXMC;
	}

	public void setYXMC(String YXMC) {
		this.YXMC = YXMC;
	}

	public String getPCDM() {
		return PCDM;
	}

	public void setPCDM(String PCDM) {
		this.PCDM = PCDM;
	}

	public String getPCMC() {
		return PCMC;
	}

	public void setPCMC(String PCMC) {
		this.PCMC = PCMC;
	}

	public String getKLDM() {
		return KLDM;
	}

	public void setKLDM(String KLDM) {
		this.KLDM = KLDM;
	}

	public String getKLMC() {
		return KLMC;
	}

	public void setKLMC(String KLMC) {
		this.KLMC = KLMC;
	}

	public String getZYMC() {
		return ZYMC;
	}

	public void setZYMC(String ZYMC) {
		this.ZYMC = ZYMC;
	}

	public String getKZFSX() {
		return KZFSX;
	}

	public void setKZFSX(String KZFSX) {
		this.KZFSX = KZFSX;
	}

	public String getLQZGF() {
		return LQZGF;
	}

	public void setLQZGF(String LQZGF) {
		this.LQZGF = LQZGF;
	}

	public String getLQZDF() {
		return LQZDF;
	}

	public void setLQZDF(String LQZDF) {
		this.LQZDF = LQZDF;
	}

	public String getLQPJF() {
		return LQPJF;
	}

	public void setLQPJF(String LQPJF) {
		this.LQPJF = LQPJF;
	}

	public String getLQZDMC() {
		return LQZDMC;
	}

	public void setLQZDMC(String LQZDMC) {
		this.LQZDMC = LQZDMC;
	}

	public String getLQZGMC() {
		return LQZGMC;
	}

	public void setLQZGMC(String LQZGMC) {
		this.LQZGMC = LQZGMC;
	}

	public String getLQPJMC() {
		return LQPJMC;
	}

	public void setLQPJMC(String LQPJMC) {
		this.LQPJMC = LQPJMC;
	}

	public String getGCKZXPJF() {
		return GCKZXPJF;
	}

	public void setGCKZXPJF(String GCKZXPJF) {
		this.GCKZXPJF = GCKZXPJF;
	}

	public String getGCKZXZDF() {
		return GCKZXZDF;
	}

	public void setGCKZXZDF(String GCKZXZDF) {
		this.GCKZXZDF = GCKZXZDF;
	}

	public String getLQRS() {
		return LQRS;
	}

	public void setLQRS(String LQRS) {
		this.LQRS = LQRS;
	}

	public String getZYDM() {
		return ZYDM;
	}

	public void setZYDM(String ZYDM) {
		this.ZYDM = ZYDM;
	}
}
