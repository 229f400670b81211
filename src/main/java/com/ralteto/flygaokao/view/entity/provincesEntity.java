/*
 * Holds a region's display name and id as strings. CustomDialogAdapter shows only the name in its
 * default province mode.
 */
package com.ralteto.flygaokao.view.entity;

/**
 *地区
 */
public class provincesEntity {

	private String provincesName;// 地区名字
	private String provincesId;// 地区别名
	public String getProvincesName() {
		return provincesName;
	}
	public void setProvincesName(String provincesName) {
		this.provincesName = provincesName;
	}
	public String getProvincesId() {
		return provincesId;
	}
	public void setProvincesId(String provincesId) {
		this.provincesId = provincesId;
	}

}
