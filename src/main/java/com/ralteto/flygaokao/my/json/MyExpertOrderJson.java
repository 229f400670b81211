/*
 * Keeps a list of MyExpertOrderEntity in data, next to the members inherited from DefaultJson;
 * null until set.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.MyExpertOrderEntity;

import java.util.List;

/**
 * 我的专家订单列表js实体类
 */
public class MyExpertOrderJson extends DefaultJson {

	private List<MyExpertOrderEntity> data;

	public List<MyExpertOrderEntity> getData() {
		return data;
	}

	public void setData(List<MyExpertOrderEntity> data) {
		this.data = data;
	}

	
}
