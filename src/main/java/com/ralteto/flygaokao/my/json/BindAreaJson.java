/*
 * Wraps a list of BindAreaEntity in data on top of DefaultJson; data remains null until a list is
 * assigned.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.BindAreaEntity;

import java.util.List;

/**
 * 绑定地区列表js实体类
 */
public class BindAreaJson extends DefaultJson {

	private List<BindAreaEntity> data;

	public List<BindAreaEntity> getData() {
		return data;
	}

	public void setData(List<BindAreaEntity> data) {
		this.data = data;
	}

}
