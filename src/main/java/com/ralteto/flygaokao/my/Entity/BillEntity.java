/*
 * One bill row with picture, date, title, description and amount, all strings that start empty, so
 * an absent field reads as "" rather than null.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class BillEntity extends BaseEntity {
    private String image = "";
    private String date = "";
    private String title = "";
    private String description = "";
    private String money = "";

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }
}
