/*
 * Carries an information-service item's title, date and hot flag as strings that all start empty;
 * title and date can be replaced through setters, while ishot can only be read.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class InformationServiceEntity extends BaseEntity {

    private String title = "";
    private String date = "";
    private String ishot = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIshot() {
        return ishot;
    }
}
