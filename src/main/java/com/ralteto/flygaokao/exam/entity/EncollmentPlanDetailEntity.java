/*
 * Holds twelve upper-case string fields, each with a getter and setter named exactly after the
 * field, such as getZYDHPCMCMC.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class EncollmentPlanDetailEntity extends BaseEntity {

	/**
	 * All twelve fields start as empty strings, so a getter returns a non-null value unless a
	 * setter was given null.
	 */
	private String ND="";
	private String COUNT="";
	private String YXDH="";
	private String YXDM="";
	private String YXMC="";
	private String ZYDM="";
	private String ZYDH="";
	private String ZYDHMC="";
	private String ZYDHPCMCMC="";
	private String KSKLMC="";
	private String PCMC="";
	private String RN="";
	
	/**
	 * The getters and setters are not in field order.
	 */
	public String getPCMC() {
		return PCMC;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no this prefix. Renaming the parameter to the field's exact name would make the line
	 * assign the parameter to itself.
	 */
	public void setPCMC(String pCMC) {
		PCMC = pCMC;
	}

	public String getZYDHPCMCMC() {
		return ZYDHPCMCMC;
	}

	public void setZYDHPCMCMC(String zYDHPCMCMC) {
		ZYDHPCMCMC = zYDHPCMCMC;
	}

	public String getKSKLMC() {
		return KSKLMC;
	}

	public void setKSKLMC(String kSKLMC) {
		KSKLMC = kSKLMC;
	}

	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	public String getZYDHMC() {
		return ZYDHMC;
	}

	public void setZYDHMC(String zYDHMC) {
		ZYDHMC = zYDHMC;
	}

	public String getZYDH() {
		return ZYDH;
	}

	public void setZYDH(String zYDH) {
		ZYDH = zYDH;
	}

	public String getZYDM() {
		return ZYDM;
	}

	public void setZYDM(String zYDM) {
		ZYDM = zYDM;
	}

	public String getYXDH() {
		return YXDH;
	}

	public void setYXDH(String yXDH) {
		YXDH = yXDH;
	}

	public String getCOUNT() {
		return COUNT;
	}

	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}

	public String getND() {
		return ND;
	}

	public void setND(String nD) {
		ND = nD;
	}

	public String getYXDM() {
		return YXDM;
	}

	public void setYXDM(String yXDM) {
		YXDM = yXDM;
	}

	public String getYXMC() {
		return YXMC;
	}

	public void setYXMC(String yXMC) {
		YXMC = yXMC;
	}
	
}
