package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A choice (year, grade...) from getYear / getGrade.
 */
public class ClassEntity extends BaseEntity {
    private String itemID = "";
    private String title = "";

    public String getItemID() {
        return itemID;
    }

    public String getTitle() {
        return title;
    }
}
