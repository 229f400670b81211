package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * One day of appointment slots: a date and week, plus three time points numbered 0 to 2. Each
 * point has its own isYuYue flag, statusID, status, statusText and param. Fields sharing a digit
 * belong to the same point, so a new point needs the whole set with a new digit.
 */
public class AppointmentEntity extends BaseEntity {

	/**
	 * The flags are declared in the order 1, 0, 2. They pair with time points by their suffix, not
	 * by their order here.
	 */
	private String isYuYue1;
	private String isYuYue0;
	private String isYuYue2;
	/**
	 * @return the isYuYue2
	 */
	public String getIsYuYue2() {
		return isYuYue2;
	}
	/**
	 * @param isYuYue2 the isYuYue2 to set
	 */
	public void setIsYuYue2(String isYuYue2) {
		this.isYuYue2 = isYuYue2;
	}
	/**
	 * @return the isYuYue0
	 */
	public String getIsYuYue0() {
		return isYuYue0;
	}
	/**
	 * @param isYuYue0 the isYuYue0 to set
	 */
	public void setIsYuYue0(String isYuYue0) {
		this.isYuYue0 = isYuYue0;
	}
	/**
	 * @return the isYuYue1
	 */
	public String getIsYuYue1() {
		return isYuYue1;
	}
	/**
	 * @param isYuYue1 the isYuYue1 to set
	 */
	public void setIsYuYue1(String isYuYue1) {
		this.isYuYue1 = isYuYue1;
	}
	
	/**
	 * Date and week are kept as received text and are never parsed here.
	 */
	private String date;
	private String week;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	
	//第0个时间点
	private String statusID0;
	/**
	 * No field in this class has a default. Every getter returns null until its setter has run.
	 */
	private String status0;
	private String statusText0;
	private String param0;
	
	//第1个时间点
	private String statusID1;
	private String status1;
	private String statusText1;
	private String param1;
	
	//第2个时间点
	private String statusID2;
	private String status2;
	private String statusText2;
	private String param2;
	
	
	/**
	 * @return the statusID0
	 */
	public String getStatusID0() {
		return statusID0;
	}
	/**
	 * @param statusID0 the statusID0 to set
	 */
	public void setStatusID0(String statusID0) {
		this.statusID0 = statusID0;
	}
	/**
	 * @return the status0
	 */
	public String getStatus0() {
		return status0;
	}
	/**
	 * @param status0 the status0 to set
	 */
	public void setStatus0(String status0) {
		this.status0 = status0;
	}
	/**
	 * @return the statusText0
	 */
	public String getStatusText0() {
		return statusText0;
	}
	/**
	 * @param statusText0 the statusText0 to set
	 */
	public void setStatusText0(String statusText0) {
		this.statusText0 = statusText0;
	}
	/**
	 * @return the param0
	 */
	public String getParam0() {
		return param0;
	}
	/**
	 * @param param0 the param0 to set
	 */
	public void setParam0(String param0) {
		this.param0 = param0;
	}
	/**
	 * @return the statusID1
	 */
	public String getStatusID1() {
		return statusID1;
	}
	/**
	 * @param statusID1 the statusID1 to set
	 */
	public void setStatusID1(String statusID1) {
		this.statusID1 = statusID1;
	}
	/**
	 * @return the status1
	 */
	public String getStatus1() {
		return status1;
	}
	/**
	 * @param status1 the status1 to set
	 */
	public void setStatus1(String status1) {
		this.status1 = status1;
	}
	/**
	 * @return the statusText1
	 */
	public String getStatusText1() {
		return statusText1;
	}
	/**
	 * @param statusText1 the statusText1 to set
	 */
	public void setStatusText1(String statusText1) {
		this.statusText1 = statusText1;
	}
	/**
	 * @return the param1
	 */
	public String getParam1() {
		return param1;
	}
	/**
	 * @param param1 the param1 to set
	 */
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	/**
	 * @return the statusID2
	 */
	public String getStatusID2() {
		return statusID2;
	}
	/**
	 * @param statusID2 the statusID2 to set
	 */
	public void setStatusID2(String statusID2) {
		this.statusID2 = statusID2;
	}
	/**
	 * @return the status2
	 */
	public String getStatus2() {
		return status2;
	}
	/**
	 * @param status2 the status2 to set
	 */
	public void setStatus2(String status2) {
		this.status2 = status2;
	}
	/**
	 * @return the statusText2
	 */
	public String getStatusText2() {
		return statusText2;
	}
	/**
	 * @param statusText2 the statusText2 to set
	 */
	public void setStatusText2(String statusText2) {
		this.statusText2 = statusText2;
	}
	/**
	 * @return the param2
	 */
	public String getParam2() {
		return param2;
	}
	/**
	 * @param param2 the param2 to set
	 */
	public void setParam2(String param2) {
		this.param2 = param2;
	}
	
}
