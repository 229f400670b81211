/*
 * Holds MyMallOrderEntity records under data on top of DefaultJson; the list is null until
 * assigned.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.MyMallOrderEntity;

import java.util.List;

/**
 * 我的订单列表js实体类
 */
public class MyMallOrderJson extends DefaultJson {

	private List<MyMallOrderEntity> data;

	public List<MyMallOrderEntity> getData() {
		return data;
	}

	public void setData(List<MyMallOrderEntity> data) {
		this.data = data;
	}

	
}
