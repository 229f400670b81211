/*
 * Forms a tree of its own type. Each node has title, description and count, plus two child lists,
 * yuanxiaoData and zhuanyeData, each with its own heading string. Child lists start as empty
 * ArrayLists, so a node without children iterates to nothing, unless a setter stored null.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class KaoShengQuXiangEntity extends BaseEntity {

	private String title = "";
	private String description = "";
	private String yuanxiaoTitle = "";
	/**
	 * count is a plain int, so an unset count reads as 0 and cannot be told apart from a real
	 * zero.
	 */
	private int count;
	private List<KaoShengQuXiangEntity> yuanxiaoData = new ArrayList<>();
	private String zhuanyeTitle = "";
	private List<KaoShengQuXiangEntity> zhuanyeData = new ArrayList<>();

	public String getZhuanyeTitle() {
		return zhuanyeTitle;
	}

	public void setZhuanyeTitle(String zhuanyeTitle) {
		this.zhuanyeTitle = zhuanyeTitle;
	}

	public List<KaoShengQuXiangEntity> getZhuanyeData() {
		return zhuanyeData;
	}

	public void setZhuanyeData(List<KaoShengQuXiangEntity> zhuanyeData) {
		this.zhuanyeData = zhuanyeData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getYuanxiaoTitle() {
		return yuanxiaoTitle;
	}

	public void setYuanxiaoTitle(String yuanxiaoTitle) {
		this.yuanxiaoTitle = yuanxiaoTitle;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<KaoShengQuXiangEntity> getYuanxiaoData() {
		return yuanxiaoData;
	}

	public void setYuanxiaoData(List<KaoShengQuXiangEntity> yuanxiaoData) {
		this.yuanxiaoData = yuanxiaoData;
	}
}
