/*
 * Carries BindCityEntity items, which are ScoreEntity subclasses, in data on top of DefaultJson;
 * null until set.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.BindCityEntity;

import java.util.List;

/**
 * 绑定地区列表js实体类
 */
public class BindCityJson extends DefaultJson {

	private List<BindCityEntity> data;

	public List<BindCityEntity> getData() {
		return data;
	}

	public void setData(List<BindCityEntity> data) {
		this.data = data;
	}

	

}
