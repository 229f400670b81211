/*
 * Adds a list of BillEntity under data to DefaultJson; the list is null until set and is stored as
 * given.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.BillEntity;

import java.util.List;

/**
 * 账单列表js实体类
 *
 */
public class BillJson extends DefaultJson {
	
	private List<BillEntity> data;

	public List<BillEntity> getData() {
		return data;
	}

	public void setData(List<BillEntity> data) {
		this.data = data;
	}

	
}
