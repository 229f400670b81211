/*
 * Holds a submitted order's title, money and outTradeNo, all strings that start empty; money stays
 * text and needs parsing before any arithmetic.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class SubmitOrderEntity extends BaseEntity {

    private String title = "";
    private String money = "";
    private String outTradeNo = "";

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
