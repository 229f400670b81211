/*
 * Holds one red-packet record: the packet's logo and name, a person's portrait and nickname, a
 * date, an expiry and an amount. All are strings that start empty and have only getters, so money
 * must be parsed before any sum.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class RedpacketsDetailsEntity extends BaseEntity {

    private String logo = "";
    private String name = "";
    private String portrait = "";
    private String nickName = "";
    private String date = "";
    private String expire = "";
    private String money = "";

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDate() {
        return date;
    }

    public String getExpire() {
        return expire;
    }

    public String getMoney() {
        return money;
    }
}
