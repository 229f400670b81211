/*
 * Groups one shop's goods for a cart or order. Each text field defaults to "" except jianMoney,
 * and itemData starts as an empty list. Setters exist for every field except the list.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.BaseEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one shop in a cart or order. Its field names are the order "json" wire format.
 */
public class GoodsGroupEntity extends BaseEntity {
    private String itemID = "";
    private String title = "";
    private String couponID = "";
    /**
     * Defaults to "0" rather than "", so a group without a coupon still parses as a zero discount.
     */
    private String jianMoney = "0";
    private String message = "";
    /**
     * Never null after construction. getItemData returns this same list, so goods are added
     * through it.
     */
    private List<InformationEntity> itemData = new ArrayList<InformationEntity>();

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getJianMoney() {
        return jianMoney;
    }

    public void setJianMoney(String jianMoney) {
        this.jianMoney = jianMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InformationEntity> getItemData() {
        return itemData;
    }
}
