/*
 * Describes one red envelope as read-only strings: logo, name, date, amount, expiry and a usable
 * flag. Both money and canUse are text, so a caller must parse or compare them and handle the
 * empty default.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class MyRedEnvelopeEntity extends BaseEntity {

    private String logo = "";
    private String name = "";
    private String date = "";
    private String money = "";
    private String expire = "";
    private String canUse = "";

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getExpire() {
        return expire;
    }

    public String getCanUse() {
        return canUse;
    }
}
