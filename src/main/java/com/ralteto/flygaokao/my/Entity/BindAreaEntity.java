/*
 * Holds one bound area as six string fields with plain getters and setters, beside whatever
 * BaseEntity carries. No value is checked, converted or trimmed, so level and code stay text, and
 * any field may be null until set.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * 绑定的地区实体类
 */
public class BindAreaEntity extends BaseEntity {

	private String areaID;// 地区ID
	private String areaLevel;// 地区等级
	/**
	 * Kept as a bare ID string; nothing here links it to another instance's areaID.
	 */
	private String areaParentID;// 所属地区ID
	private String areaCode;// 地区区号
	private String areaName;// 地区名称
	private String areaTreeID;// 所属地区树ID

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	public String getAreaParentID() {
		return areaParentID;
	}

	public void setAreaParentID(String areaParentID) {
		this.areaParentID = areaParentID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaTreeID() {
		return areaTreeID;
	}

	public void setAreaTreeID(String areaTreeID) {
		this.areaTreeID = areaTreeID;
	}

}
