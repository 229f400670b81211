/*
 * Puts a list of MycouponEntity in data beside DefaultJson's members; setData stores the reference
 * it gets.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.MycouponEntity;

import java.util.List;

/**
 * 我的优惠券列表js实体类
 */
public class MycouponJson extends DefaultJson {

	private List<MycouponEntity> data;

	public List<MycouponEntity> getData() {
		return data;
	}

	public void setData(List<MycouponEntity> data) {
		this.data = data;
	}

	
}
