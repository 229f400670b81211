/*
 * Puts a list of ChooseStudentEntity under data beside what DefaultJson holds; the setter stores
 * the reference given.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.ChooseStudentEntity;

import java.util.List;

/**
 * 选择考生列表js实体类
 */
public class ChooseStudentJson extends DefaultJson {

	private List<ChooseStudentEntity> data;

	public List<ChooseStudentEntity> getData() {
		return data;
	}

	public void setData(List<ChooseStudentEntity> data) {
		this.data = data;
	}

}
