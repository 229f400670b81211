/*
 * Holds a nature's display name and id as strings. CustomDialogAdapter shows only the name, in
 * mode 2.
 */
package com.ralteto.flygaokao.view.entity;

public class natureEntity {

	private String natureName;
	private String natureId;
	public String getNatureName() {
		return natureName;
	}
	public void setNatureName(String natureName) {
		this.natureName = natureName;
	}
	public String getNatureId() {
		return natureId;
	}
	public void setNatureId(String natureId) {
		this.natureId = natureId;
	}

}
