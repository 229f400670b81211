package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * One university in a comparison. Every value, including the public flag and the place and station
 * counts, is a string with no default and is never parsed here.
 */
public class CollegesContrastResultEntity extends BaseEntity {
	private String universityID;
	private String universityName;
	private String universityCode;
	private String masterDepartment;
	private String provinceName;
	private String IsPublic;
	private String universityLevel;
	private String buildTime;
	private String masterPlaceAmount;
	private String doctorPlaceAmount;
	private String postdoctorStationAmount;
	/**
	 * @return universityID
	 */
	public String getUniversityID() {
		return universityID;
	}
	/**
	 * @param universityID 要设置的 universityID
	 */
	public void setUniversityID(String universityID) {
		this.universityID = universityID;
	}
	/**
	 * @return universityName
	 */
	public String getUniversityName() {
		return universityName;
	}
	/**
	 * @param universityName 要设置的 universityName
	 */
	public void setUniversityName(String universityName) {
		this.universityName = universityName;
	}
	/**
	 * @return universityCode
	 */
	public String getUniversityCode() {
		return universityCode;
	}
	/**
	 * @param universityCode 要设置的 universityCode
	 */
	public void setUniversityCode(String universityCode) {
		this.universityCode = universityCode;
	}
	/**
	 * @return masterDepartment
	 */
	public String getMasterDepartment() {
		return masterDepartment;
	}
	/**
	 * @param masterDepartment 要设置的 masterDepartment
	 */
	public void setMasterDepartment(String masterDepartment) {
		this.masterDepartment = masterDepartment;
	}
	/**
	 * @return provinceName
	 */
	public String getProvinceName() {
		return provinceName;
	}
	/**
	 * @param provinceName 要设置的 provinceName
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * @return universityLevel
	 */
	public String getUniversityLevel() {
		return universityLevel;
	}
	/**
	 * @param universityLevel 要设置的 universityLevel
	 */
	public void setUniversityLevel(String universityLevel) {
		this.universityLevel = universityLevel;
	}
	/**
	 * @return buildTime
	 */
	public String getBuildTime() {
		return buildTime;
	}
	/**
	 * @param buildTime 要设置的 buildTime
	 */
	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}
	/**
	 * @return masterPlaceAmount
	 */
	public String getMasterPlaceAmount() {
		return masterPlaceAmount;
	}
	/**
	 * @param masterPlaceAmount 要设置的 masterPlaceAmount
	 */
	public void setMasterPlaceAmount(String masterPlaceAmount) {
		this.masterPlaceAmount = masterPlaceAmount;
	}
	/**
	 * @return doctorPlaceAmount
	 */
	public String getDoctorPlaceAmount() {
		return doctorPlaceAmount;
	}
	/**
	 * @param doctorPlaceAmount 要设置的 doctorPlaceAmount
	 */
	public void setDoctorPlaceAmount(String doctorPlaceAmount) {
		this.doctorPlaceAmount = doctorPlaceAmount;
	}
	/**
	 * @return postdoctorStationAmount
	 */
	public String getPostdoctorStationAmount() {
		return postdoctorStationAmount;
	}
	/**
	 * @param postdoctorStationAmount 要设置的 postdoctorStationAmount
	 */
	public void setPostdoctorStationAmount(String postdoctorStationAmount) {
		this.postdoctorStationAmount = postdoctorStationAmount;
	}
	/**
	 * @return isPublic
	 */
	public String getIsPublic() {
		return IsPublic;
	}
	/**
	 * @param isPublic 要设置的 isPublic
	 */
	public void setIsPublic(String isPublic) {
		// This works without "this." only because the parameter differs in case from the field.
		// Renaming the parameter to IsPublic would assign the parameter to itself.
		IsPublic = isPublic;
	}

	
	
}
