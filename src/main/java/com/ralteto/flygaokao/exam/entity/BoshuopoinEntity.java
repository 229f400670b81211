package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * Each field starts explicitly null. Callers must check for null before using any value that was
 * never set.
 */
public class BoshuopoinEntity extends BaseEntity {
	private String itemID=null; 
	private String xxmc=null;
	private String zymc=null; 
	private String param=null;
	/**
	 * @return itemID
	 */
	public String getItemID() {
		return itemID;
	}
	/**
	 * @param itemID 要设置的 itemID
	 */
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	/**
	 * @return xxmc
	 */
	public String getXxmc() {
		return xxmc;
	}
	/**
	 * @param xxmc 要设置的 xxmc
	 */
	public void setXxmc(String xxmc) {
		this.xxmc = xxmc;
	}
	/**
	 * @return zymc
	 */
	public String getZymc() {
		return zymc;
	}
	/**
	 * @param zymc 要设置的 zymc
	 */
	public void setZymc(String zymc) {
		this.zymc = zymc;
	}
	/**
	 * @return param
	 */
	public String getParam() {
		return param;
	}
	/**
	 * @param param 要设置的 param
	 */
	public void setParam(String param) {
		this.param = param;
	}

}
