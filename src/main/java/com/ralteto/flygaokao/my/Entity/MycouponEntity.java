/*
 * Read-only coupon record. Every field starts as an empty string and has only a getter, so a value
 * the data does not supply reads as "" rather than null.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A coupon: money off when the order reaches minMoney, valid from date1 to date2.
 */
public class MycouponEntity extends BaseEntity {
    private String itemID = "";
    private String title = "";
    private String money = "";
    /**
     * Kept as text, like money. Comparing it with an order total means parsing both strings, so ""
     * has to be treated as no minimum or rejected before parsing.
     */
    private String minMoney = "";
    private String date1 = "";
    private String date2 = "";

    public String getItemID() {
        return itemID;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public String getDate1() {
        return date1;
    }

    public String getDate2() {
        return date2;
    }
}
