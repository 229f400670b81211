/*
 * Carries a college code and a college name as read-only strings that start empty.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class CollegsInformationEntity extends BaseEntity {

    private String collegeCode = "";
    private String collegeName = "";

    public String getCollegeCode() {
        return collegeCode;
    }

    public String getCollegeName() {
        return collegeName;
    }
}
