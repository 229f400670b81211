/*
 * Holds eight String fields for one school row. None is initialized, so each reads as null until
 * its setter runs. Cutoff and rank values stay text, so this class does no numeric comparison.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * 院校对象
 */
public class SchoolTouDangEntity extends BaseEntity {

	private String code ;//院校代码
	private String yuanXiaoMingCheng;  //院校名称
	private String touDangXian;  //投档线
	/**
	 * Ranks cannot be ordered as text: "900" compares greater than "1200", so they need parsing
	 * before comparison.
	 */
	private String zuiDiPaiMing ;  //最低排名
	private String beiZhu;


	/**
	 * module, param and extend are plain strings. This class gives them no format and nothing
	 * links them to the fields above.
	 */
	private String module;
	private String param;
	private String extend;

	public String getZuiDiPaiMing() {
		return zuiDiPaiMing;
	}

	public void setZuiDiPaiMing(String zuiDiPaiMing) {
		this.zuiDiPaiMing = zuiDiPaiMing;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the yuanXiaoMingCheng
	 */
	public String getYuanXiaoMingCheng() {
		return yuanXiaoMingCheng;
	}
	/**
	 * @param yuanXiaoMingCheng the yuanXiaoMingCheng to set
	 */
	public void setYuanXiaoMingCheng(String yuanXiaoMingCheng) {
		this.yuanXiaoMingCheng = yuanXiaoMingCheng;
	}

	public String getTouDangXian() {
		return touDangXian;
	}

	public void setTouDangXian(String touDangXian) {
		this.touDangXian = touDangXian;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getBeiZhu() {
		return beiZhu;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}




}
