/*
 * One product line of an order: ids, product name, type and code, attribute name, image, price,
 * points, count and param, each a string that starts empty. Seven fields have setters, so a line
 * can be edited after it is read: id, attribute id, attribute name, image, price, count and param.
 * Product name, type, visual code and points are read-only here.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * One product line of a mall order.
 */
public class MyMallOrdersmallEntity extends BaseEntity {
    private String itemID = "";
    private String productAttributeID = "";
    private String productName = "";
    private String productType = "";
    private String visualProductCode = "";
    private String attributeName = "";
    private String image = "";
    private String price = "";
    private String point = "";
    private String count = "";
    private String param = "";

    public String getItemID() {
        return itemID;
    }

    /**
     * These setters accept null too, which replaces the empty default.
     */
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getProductAttributeID() {
        return productAttributeID;
    }

    public void setProductAttributeID(String productAttributeID) {
        this.productAttributeID = productAttributeID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getVisualProductCode() {
        return visualProductCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPoint() {
        return point;
    }

    public String getCount() {
        return count;
    }

    /**
     * Count stays a string and nothing here checks that it is numeric, so a caller computing a
     * total must parse it and handle bad text.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
