/*
 * Extends an order item with a rating and comment text, and can be built from an existing order
 * item.
 */
package com.ralteto.flygaokao.my.Entity;

/**
 * 需要评价订单实体类
 */
public class MyMallOrdersmallCommentEntity extends MyMallOrdersmallEntity {

	/**
	 * Stays 0.0 after either constructor until setMarkScore is called.
	 */
	private double markScore;// 评价总分
	private String commentText;// 文字

	public MyMallOrdersmallCommentEntity() {
	}

	/**
	 * 从 MyMallOrdersmallEntity 转换成 MyMallOrdersmallCommentEntity
	 * 
	 * @param entity
	 */
	public MyMallOrdersmallCommentEntity(MyMallOrdersmallEntity entity) {
		// Copies the eight fields one by one through getters and setters. commentText stays null.
		// A null entity throws NullPointerException at the first getter.
		this.setId(entity.getId());
		this.setItemID(entity.getItemID());
		this.setImage(entity.getImage());
		this.setPrice(entity.getPrice());
		this.setAttributeName(entity.getAttributeName());
		this.setParam(entity.getParam());
		this.setCount(entity.getCount());
		this.setProductAttributeID(entity.getProductAttributeID());
	}

	public double getMarkScore() {
		return markScore;
	}

	public void setMarkScore(double markScore) {
		this.markScore = markScore;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}



}
