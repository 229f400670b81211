package com.ralteto.flygaokao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable itself rather than extending BaseEntity. Every element stored in zhuanye
 * must also be serializable, or writing this object fails at runtime.
 */
public class DaXueEntity implements Serializable {
	public String daxue = "";
	public String daxueCode = "";
	public String isPassCheck = "";
	public String description = "";
	/**
	 * Public fields start as "" and an empty list. They stay non-null unless something assigns
	 * null.
	 */
	public List<ZhuanYeEntity> zhuanye = new ArrayList<ZhuanYeEntity>();

	/**
	 * @return the isPassCheck
	 */
	public String getIsPassCheck() {
		return isPassCheck;
	}

	/**
	 * @param isPassCheck
	 *            the isPassCheck to set
	 */
	public void setIsPassCheck(String isPassCheck) {
		this.isPassCheck = isPassCheck;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the daxue
	 */
	public String getDaxue() {
		return daxue;
	}

	/**
	 * @param daxue
	 *            the daxue to set
	 */
	public void setDaxue(String daxue) {
		this.daxue = daxue;
	}

	/**
	 * @return the daxueCode
	 */
	public String getDaxueCode() {
		return daxueCode;
	}

	/**
	 * @param daxueCode
	 *            the daxueCode to set
	 */
	public void setDaxueCode(String daxueCode) {
		this.daxueCode = daxueCode;
	}

	/**
	 * @return the zhuanye
	 */
	public List<ZhuanYeEntity> getZhuanye() {
		return zhuanye;
	}

	/**
	 * @param zhuanye
	 *            the zhuanye to set
	 */
	public void setZhuanye(List<ZhuanYeEntity> zhuanye) {
		// Stores the given list itself. Later changes the caller makes to it show up here.
		this.zhuanye = zhuanye;
	}

}
