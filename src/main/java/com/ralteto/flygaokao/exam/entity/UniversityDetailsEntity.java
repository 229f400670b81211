/*
 * Holds one university's profile as a flat bean of forty-two String fields plus a list of
 * InformationTagEntity items. Each field has one plain getter and setter, with no checks or
 * conversions. Every String starts as the empty string, so a fresh instance reads as "" rather
 * than null until a setter stores something else, including null. Counts, dates, flags, links and
 * long texts are all kept as text, so any parsing, comparison or formatting is left to the
 * callers.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only state to BaseEntity; each method below is a one-line accessor, so a change in
 * behaviour belongs in the callers, not here.
 */
public class UniversityDetailsEntity extends BaseEntity {

    /**
     * This field and universityCode carry the same note yet are separate values with separate
     * setters. Nothing here copies one into the other, so filling one leaves the other at the
     * empty string.
     */
    private String universityID = "";// 院校代码
    private String universityName = "";// 院校名称
    private String universityAbbreviation = "";// 院校简称
    private String universityCode = "";// 院校代码
    private String masterDepartment = ""; // 主管部门
    /**
     * Province and city are independent strings; nothing checks that cityName belongs to
     * provinceName.
     */
    private String provinceName = ""; // 省份
    private String cityName = "";// 城市
    /**
     * The only field whose name starts with a capital letter, though its accessors are still named
     * getIsPublic and setIsPublic. It is text, not a boolean, and this class gives its values no
     * meaning.
     */
    private String IsPublic = "";// 是否公办
    private String universityLevel = "";// 升学大本
    private String universityLOGO = "";// 院校LOGO
    /**
     * Set independently of universityLOGO and never computed or compared here, so the two agree
     * only if callers keep both up to date.
     */
    private String universityLOGOMD5 = "";
    /**
     * A time kept as text with no parsing or format check, so the stored form is whatever the
     * caller supplied.
     */
    private String buildTime = "";// 建校时间
    private String universityType = ""; // 院校类别
    private String universityProperty = "";// 院校性质
    private String famousClassmate = "";// 知名校友
    private String universityFeature = "";// 院校特色
    private String universityAddress = "";// 院校地址
    private String telephone = "";// 电话
    private String zip = "";
    private String universityHomePage = ""; // HomePage
    private String universityIntro = ""; // 院校简介
    private String universityHistory = "";// 学校的历史
    private String universityTeacher = "";// 学校的师资
    private String universityEnvironment = "";// 学校的环境
    private String universityFoodAndTraffic = "";// 学校的食行
    private String courseSetting = "";// 课程设置
    private String mainSubject = "";// 主要专业
    private String chargeStandard = "";
    private String scholarship = "";
    private String employment = ""; // 就业
    private String stundentInfoInSchool = "";
    private String departmentSetting = "";// 院系设置
    private String aboutYIKAO = "";
    /**
     * This count and the next three are strings, not numbers, so a value such as "12" must be
     * parsed by the reader. An unset count is "" rather than "0", so Integer.parseInt on it throws
     * NumberFormatException unless the empty case is checked first.
     */
    private String nationalKeySubjectAmount = "";// 大学的国家重点学科的数量
    private String masterPlaceAmount = "";// 大学硕士点的数量
    private String doctorPlaceAmount = "";// 大学博士点的数量
    private String postdoctorStationAmount = "";// 大学博士后流动站的数量
    private String universitySpeciality = "";// 大学特色专业
    /**
     * This and isOpenConsult are text flags rather than booleans; nothing here interprets them,
     * and an unset flag reads as the empty string.
     */
    private String isFavourite = "";// 是否收藏
    private String isOpenConsult = "";// 是否开通咨询
    /**
     * backImage and brochure hold text only; this class never loads or checks whatever they name.
     */
    private String backImage = "";// 招生简章背景图片
    private String brochure = ""; // 招生简章的PDF文件

    /**
     * Starts as an empty ArrayList, so getItemData never returns null on a fresh instance and
     * callers can append straight away.
     */
    private List<InformationTagEntity> itemData = new ArrayList<InformationTagEntity>();

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entity.
     */
    public List<InformationTagEntity> getItemData() {
        return itemData;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show up here. Passing null makes getItemData return null, and code that iterates the result
     * must then check for it.
     */
    public void setItemData(List<InformationTagEntity> itemData) {
        this.itemData = itemData;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getIsOpenConsult() {
        return isOpenConsult;
    }

    public void setIsOpenConsult(String isOpenConsult) {
        this.isOpenConsult = isOpenConsult;
    }

    public String getUniversityID() {
        return universityID;
    }

    public void setUniversityID(String universityID) {
        this.universityID = universityID;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getUniversityAbbreviation() {
        return universityAbbreviation;
    }

    public void setUniversityAbbreviation(String universityAbbreviation) {
        this.universityAbbreviation = universityAbbreviation;
    }

    public String getUniversityCode() {
        return universityCode;
    }

    public void setUniversityCode(String universityCode) {
        this.universityCode = universityCode;
    }

    public String getMasterDepartment() {
        return masterDepartment;
    }

    public void setMasterDepartment(String masterDepartment) {
        this.masterDepartment = masterDepartment;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    /**
     * Assigns without this. because the lowercase parameter isPublic does not shadow the
     * capitalised field IsPublic.
     */
    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getUniversityLevel() {
        return universityLevel;
    }

    public void setUniversityLevel(String universityLevel) {
        this.universityLevel = universityLevel;
    }

    public String getUniversityLOGO() {
        return universityLOGO;
    }

    public void setUniversityLOGO(String universityLOGO) {
        this.universityLOGO = universityLOGO;
    }

    public String getUniversityLOGOMD5() {
        return universityLOGOMD5;
    }

    public void setUniversityLOGOMD5(String universityLOGOMD5) {
        this.universityLOGOMD5 = universityLOGOMD5;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getUniversityType() {
        return universityType;
    }

    public void setUniversityType(String universityType) {
        this.universityType = universityType;
    }

    public String getUniversityProperty() {
        return universityProperty;
    }

    public void setUniversityProperty(String universityProperty) {
        this.universityProperty = universityProperty;
    }

    public String getFamousClassmate() {
        return famousClassmate;
    }

    public void setFamousClassmate(String famousClassmate) {
        this.famousClassmate = famousClassmate;
    }

    public String getUniversityFeature() {
        return universityFeature;
    }

    public void setUniversityFeature(String universityFeature) {
        this.universityFeature = universityFeature;
    }

    public String getUniversityAddress() {
        return universityAddress;
    }

    public void setUniversityAddress(String universityAddress) {
        this.universityAddress = universityAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getUniversityHomePage() {
        return universityHomePage;
    }

    /**
     * Stored as given; no URL parsing happens here, so malformed text is accepted unchanged.
     */
    public void setUniversityHomePage(String universityHomePage) {
        this.universityHomePage = universityHomePage;
    }

    public String getUniversityIntro() {
        return universityIntro;
    }

    /**
     * This and the other long description fields are plain strings with no length limit, and this
     * class does no truncation or markup handling on them.
     */
    public void setUniversityIntro(String universityIntro) {
        this.universityIntro = universityIntro;
    }

    public String getUniversityHistory() {
        return universityHistory;
    }

    public void setUniversityHistory(String universityHistory) {
        this.universityHistory = universityHistory;
    }

    public String getUniversityTeacher() {
        return universityTeacher;
    }

    public void setUniversityTeacher(String universityTeacher) {
        this.universityTeacher = universityTeacher;
    }

    public String getUniversityEnvironment() {
        return universityEnvironment;
    }

    public void setUniversityEnvironment(String universityEnvironment) {
        this.universityEnvironment = universityEnvironment;
    }

    public String getUniversityFoodAndTraffic() {
        return universityFoodAndTraffic;
    }

    public void setUniversityFoodAndTraffic(String universityFoodAndTraffic) {
        this.universityFoodAndTraffic = universityFoodAndTraffic;
    }

    public String getCourseSetting() {
        return courseSetting;
    }

    public void setCourseSetting(String courseSetting) {
        this.courseSetting = courseSetting;
    }

    public String getMainSubject() {
        return mainSubject;
    }

    public void setMainSubject(String mainSubject) {
        this.mainSubject = mainSubject;
    }

    public String getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(String chargeStandard) {
        this.chargeStandard = chargeStandard;
    }

    public String getScholarship() {
        return scholarship;
    }

    public void setScholarship(String scholarship) {
        this.scholarship = scholarship;
    }

    public String getEmployment() {
        return employment;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public String getStundentInfoInSchool() {
        return stundentInfoInSchool;
    }

    public void setStundentInfoInSchool(String stundentInfoInSchool) {
        this.stundentInfoInSchool = stundentInfoInSchool;
    }

    public String getDepartmentSetting() {
        return departmentSetting;
    }

    public void setDepartmentSetting(String departmentSetting) {
        this.departmentSetting = departmentSetting;
    }

    public String getAboutYIKAO() {
        return aboutYIKAO;
    }

    public void setAboutYIKAO(String aboutYIKAO) {
        this.aboutYIKAO = aboutYIKAO;
    }

    public String getNationalKeySubjectAmount() {
        return nationalKeySubjectAmount;
    }

    public void setNationalKeySubjectAmount(String nationalKeySubjectAmount) {
        this.nationalKeySubjectAmount = nationalKeySubjectAmount;
    }

    public String getMasterPlaceAmount() {
        return masterPlaceAmount;
    }

    public void setMasterPlaceAmount(String masterPlaceAmount) {
        this.masterPlaceAmount = masterPlaceAmount;
    }

    public String getDoctorPlaceAmount() {
        return doctorPlaceAmount;
    }

    public void setDoctorPlaceAmount(String doctorPlaceAmount) {
        this.doctorPlaceAmount = doctorPlaceAmount;
    }

    public String getPostdoctorStationAmount() {
        return postdoctorStationAmount;
    }

    public void setPostdoctorStationAmount(String postdoctorStationAmount) {
        this.postdoctorStationAmount = postdoctorStationAmount;
    }

    public String getUniversitySpeciality() {
        return universitySpeciality;
    }

    public void setUniversitySpeciality(String universitySpeciality) {
        this.universitySpeciality = universitySpeciality;
    }

    public String getBrochure() {
        return brochure;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }

}
