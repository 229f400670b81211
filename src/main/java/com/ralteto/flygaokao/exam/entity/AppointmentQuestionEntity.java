/*
 * Holds one title string that starts empty and can only be read, plus whatever BaseEntity adds.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class AppointmentQuestionEntity extends BaseEntity {

    private String title = "";

    public String getTitle() {
        return title;
    }
}
