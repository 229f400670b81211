/*
 * Holds a list of ClassEntity in data alongside DefaultJson's members; data is null until set.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.ClassEntity;

import java.util.List;

/**
 * 班级列表js实体类
 */
public class ClassJson extends DefaultJson {

	private List<ClassEntity> data;

	public List<ClassEntity> getData() {
		return data;
	}

	public void setData(List<ClassEntity> data) {
		this.data = data;
	}

}
