/*
 * Pairs a micro-message text with a date, both stored as raw strings; the date is never parsed or
 * checked.
 */
package com.ralteto.flygaokao.my.Entity;

/**
 * 微消息实体类
 *
 */
public class MicrorMSGItemEntity {

	private String microMessage;
	private String date;
	public String getMicroMessage() {
		return microMessage;
	}
	public void setMicroMessage(String microMessage) {
		this.microMessage = microMessage;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
	
}
