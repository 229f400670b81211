/*
 * Holds three String fields, xt, rgqx and dxxt. Each starts empty rather than null and is stored
 * unchecked by its setter.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class ProfessionalTestEntity extends BaseEntity {

	private String xt = "";
	private String rgqx = "";
	private String dxxt = "";

	public String getXt() {
		return xt;
	}

	public void setXt(String xt) {
		this.xt = xt;
	}

	public String getRgqx() {
		return rgqx;
	}

	public void setRgqx(String rgqx) {
		this.rgqx = rgqx;
	}

	public String getDxxt() {
		return dxxt;
	}

	public void setDxxt(String dxxt) {
		this.dxxt = dxxt;
	}
}
