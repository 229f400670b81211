/*
 * Holds a title and a description, both read-only, plus a checked flag that callers can both set
 * and read.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class HotissueEntity extends BaseEntity {

    private String title = "";
    private String description = "";
    /**
     * The only field with a setter; it starts as false.
     */
    private boolean ischeck;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
