/*
 * One mall order with its id, status, type, price, points and count as strings that start empty,
 * plus the list of its product lines.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.List;

/**
 * A mall order; type "1" is paid in points; itemData holds its goods.
 */
public class MyMallOrderEntity extends BaseEntity {
    private String itemID = "";
    private String orderStatus = "";
    private String type = "";
    private String price = "";
    private String point = "";
    private String count = "";
    /**
     * Has no initializer, unlike the strings, so it can be null where the string fields read
     * empty; check it before iterating.
     */
    private List<MyMallOrdersmallEntity> itemData;

    public String getItemID() {
        return itemID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPoint() {
        return point;
    }

    public String getCount() {
        return count;
    }

    public List<MyMallOrdersmallEntity> getItemData() {
        return itemData;
    }
}
