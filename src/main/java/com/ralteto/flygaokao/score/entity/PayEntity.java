package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * An order to pay (outTradeNo, title, money) or a top-up choice (title, value, param).
 */
public class PayEntity extends BaseEntity {
    private String outTradeNo = "";
    private String title = "";
    private String money = "";
    private String value = "";
    private String param = "";

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getValue() {
        return value;
    }

    public String getParam() {
        return param;
    }
}
