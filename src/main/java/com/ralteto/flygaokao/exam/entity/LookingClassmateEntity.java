/*
 * Holds one student name, which starts empty and can only be read through its getter.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class LookingClassmateEntity extends BaseEntity {

    private String studentName = "";

    public String getStudentName() {
        return studentName;
    }
}
