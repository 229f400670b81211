/*
 * One booking row (id, comment flag, portrait, title, time and price), all kept as strings that
 * start empty. isComment is text, not a boolean, and nothing here interprets it, so a caller
 * compares its value directly.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * An expert booking order.
 */
public class MyExpertOrderEntity extends BaseEntity {
    private String expertBookingID = "";
    private String isComment = "";
    private String portrait = "";
    private String title = "";
    private String time = "";
    private String price = "";

    public String getExpertBookingID() {
        return expertBookingID;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }
}
