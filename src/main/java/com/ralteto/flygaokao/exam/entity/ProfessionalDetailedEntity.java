package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * 专业详细  对象
 */
public class ProfessionalDetailedEntity extends BaseEntity {


	/**
	 * specialityID and specialityCode are separate values. Neither is derived from the other here,
	 * so a change to one does not update the other.
	 */
	private String specialityID;//专业ID
	private String specialityCode;//专业代码
	private String specialityName;//专业名称
	/**
	 * The level name and its ID are stored independently, as are conferDegree and conferDegreeID
	 * below. Set each pair together so the name and ID describe the same item.
	 */
	private String educationalBackgroundLevel;//学历层次名称
	private String educationalBackgroundLevelID;//学历层次ID
	private String conferDegree;//授予学位名称
	private String conferDegreeID;//授予学位ID
	/**
	 * The length of study is a string. Parse it before doing any arithmetic or numeric comparison.
	 */
	private String studyYear;//学制
	private String specialityIntro;//专业简介
	private String fosterTarget;//培养目标
	private String specialtyKnowledgeAndAbility;//专业知识和能力
	private String courseSetting;//课程设置
	private String employmentDirection;//就业方向
	/**
	 * This field is independent of specialityName. The class does not keep them equal.
	 */
	private String speciality;//专业
	
	/**
	 * @return the specialityID
	 */
	public String getSpecialityID() {
		return specialityID;
	}
	/**
	 * @param specialityID the specialityID to set
	 */
	public void setSpecialityID(String specialityID) {
		this.specialityID = specialityID;
	}
	/**
	 * @return the specialityCode
	 */
	public String getSpecialityCode() {
		return specialityCode;
	}
	/**
	 * @param specialityCode the specialityCode to set
	 */
	public void setSpecialityCode(String specialityCode) {
		this.specialityCode = specialityCode;
	}
	/**
	 * @return the specialityName
	 */
	public String getSpecialityName() {
		return specialityName;
	}
	/**
	 * @param specialityName the specialityName to set
	 */
	public void setSpecialityName(String specialityName) {
		this.specialityName = specialityName;
	}
	/**
	 * @return the educationalBackgroundLevel
	 */
	public String getEducationalBackgroundLevel() {
		return educationalBackgroundLevel;
	}
	/**
	 * @param educationalBackgroundLevel the educationalBackgroundLevel to set
	 */
	public void setEducationalBackgroundLevel(String educationalBackgroundLevel) {
		this.educationalBackgroundLevel = educationalBackgroundLevel;
	}
	/**
	 * @return the educationalBackgroundLevelID
	 */
	public String getEducationalBackgroundLevelID() {
		return educationalBackgroundLevelID;
	}
	/**
	 * @param educationalBackgroundLevelID the educationalBackgroundLevelID to set
	 */
	public void setEducationalBackgroundLevelID(String educationalBackgroundLevelID) {
		this.educationalBackgroundLevelID = educationalBackgroundLevelID;
	}
	/**
	 * @return the conferDegree
	 */
	public String getConferDegree() {
		return conferDegree;
	}
	/**
	 * @param conferDegree the conferDegree to set
	 */
	public void setConferDegree(String conferDegree) {
		this.conferDegree = conferDegree;
	}
	/**
	 * @return the conferDegreeID
	 */
	public String getConferDegreeID() {
		return conferDegreeID;
	}
	/**
	 * @param conferDegreeID the conferDegreeID to set
	 */
	public void setConferDegreeID(String conferDegreeID) {
		this.conferDegreeID = conferDegreeID;
	}
	/**
	 * @return the studyYear
	 */
	public String getStudyYear() {
		return studyYear;
	}
	/**
	 * @param studyYear the studyYear to set
	 */
	public void setStudyYear(String studyYear) {
		this.studyYear = studyYear;
	}
	/**
	 * @return the specialityIntro
	 */
	public String getSpecialityIntro() {
		return specialityIntro;
	}
	/**
	 * @param specialityIntro the specialityIntro to set
	 */
	public void setSpecialityIntro(String specialityIntro) {
		this.specialityIntro = specialityIntro;
	}
	/**
	 * @return the fosterTarget
	 */
	public String getFosterTarget() {
		return fosterTarget;
	}
	/**
	 * @param fosterTarget the fosterTarget to set
	 */
	public void setFosterTarget(String fosterTarget) {
		this.fosterTarget = fosterTarget;
	}
	/**
	 * @return the specialtyKnowledgeAndAbility
	 */
	public String getSpecialtyKnowledgeAndAbility() {
		return specialtyKnowledgeAndAbility;
	}
	/**
	 * @param specialtyKnowledgeAndAbility the specialtyKnowledgeAndAbility to set
	 */
	public void setSpecialtyKnowledgeAndAbility(String specialtyKnowledgeAndAbility) {
		this.specialtyKnowledgeAndAbility = specialtyKnowledgeAndAbility;
	}
	/**
	 * @return the courseSetting
	 */
	public String getCourseSetting() {
		return courseSetting;
	}
	/**
	 * @param courseSetting the courseSetting to set
	 */
	public void setCourseSetting(String courseSetting) {
		this.courseSetting = courseSetting;
	}
	/**
	 * @return the employmentDirection
	 */
	public String getEmploymentDirection() {
		return employmentDirection;
	}
	/**
	 * @param employmentDirection the employmentDirection to set
	 */
	public void setEmploymentDirection(String employmentDirection) {
		this.employmentDirection = employmentDirection;
	}
	/**
	 * @return the speciality
	 */
	public String getSpeciality() {
		return speciality;
	}
	/**
	 * @param speciality the speciality to set
	 */
	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	
}
