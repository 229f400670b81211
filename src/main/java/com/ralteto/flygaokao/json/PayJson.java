package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.PayEntity;

import java.util.List;

/**
 * Answer of the order and payment calls: the order (data or orderID/title/money), the WeChat
 * prepay fields and the CMBC pay page.
 */
public class PayJson extends DefaultJson {
    private List<PayEntity> data;
    private String orderID;
    private String title;
    private String money;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String cmbcRequestUrl;

    public List<PayEntity> getData() {
        return data;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getCmbcRequestUrl() {
        return cmbcRequestUrl;
    }
}
