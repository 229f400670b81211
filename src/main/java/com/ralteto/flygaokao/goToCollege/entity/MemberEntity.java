/*
 * Holds one member's profile as read-only strings: account ID, nickname, portrait, sex, birthday,
 * area, school name, qq and hyd. Every field starts as an empty string. Sex and birthday stay raw
 * text, so any age or gender logic must parse them and handle the empty default.
 */
package com.ralteto.flygaokao.goToCollege.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A schoolmate (member of a school circle).
 */
public class MemberEntity extends BaseEntity {
    private String accountID = "";
    private String nickName = "";
    private String portrait = "";
    private String sex = "";
    private String birthday = "";
    private String area = "";
    private String schoolName = "";
    private String qq = "";
    private String hyd = "";

    public String getAccountID() {
        return accountID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getQq() {
        return qq;
    }

    public String getHyd() {
        return hyd;
    }
}
