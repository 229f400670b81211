/*
 * Adds to DefaultJson the owner's portrait and nickname, totals kept as strings (total, money and
 * coupon with their counts) and one page of envelope entries. Every field is read-only here and no
 * total is parsed, so a caller doing arithmetic must convert the text and handle null or
 * non-numeric values.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.MyRedEnvelopeEntity;

import java.util.List;

/**
 * getMyRedEnvelopeList: the owner and totals, and one page of envelopes in data.
 */
public class MyRedEnvelopeJson extends DefaultJson {
    private String portrait;
    private String nickName;
    private String total;
    private String money;
    private String moneyCount;
    private String coupon;
    private String couponCount;
    private List<MyRedEnvelopeEntity> data;

    public String getPortrait() {
        return portrait;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTotal() {
        return total;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyCount() {
        return moneyCount;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public List<MyRedEnvelopeEntity> getData() {
        return data;
    }
}
