/*
 * Mutable holder for one student's inputs: a name, a subject, an area given as a ProvinceEntity,
 * two score strings, and strings for speciality, university and related choices. Fields are only
 * read and written through getters and setters, with no checks or conversions, so any text,
 * including a number kept as text, passes through as given.
 */
package com.ralteto.flygaokao.lectureroom.bean;

import com.ralteto.flygaokao.my.Entity.ProvinceEntity;

public class StudentReckon {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ProvinceEntity getArea() {
        return area;
    }

    public void setArea(ProvinceEntity area) {
        this.area = area;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setMyKelei(String myKelei) {
        this.myKelei = myKelei;
    }

    public String getMyKelei() {
        return myKelei;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getLocal() {
        return local;
    }

    /**
     * Each String field starts as the empty string, so a getter called before its setter returns
     * "" rather than null.
     */
    private String name="";
    private String subject="";
    /**
     * Unlike the String fields, area has no initial value, so getArea returns null until setArea
     * is called.
     */
    private ProvinceEntity area;
    private String score="";
    /**
     * score2 is stored apart from score; setting one never changes the other.
     */
    private String score2 = "";
    private String myKelei="";
    private String local="";
    private String speciality="";
    private String specialityName="";
    private String universityType="";
    private String universityName="";
    private String zycp="";

    public String getSpeciality() {
        return speciality;
    }
    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getUniversityType() {
        return universityType;
    }

    public void setUniversityType(String universityType) {
        this.universityType = universityType;
    }

    public String getZycp() {
        return zycp;
    }

    public void setZycp(String zycp) {
        this.zycp = zycp;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setSpecialityName(String specialityName) {
        this.specialityName = specialityName;
    }

    public String getSpecialityName() {
        return specialityName;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }
}
