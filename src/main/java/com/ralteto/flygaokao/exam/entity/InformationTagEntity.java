/*
 * Models one node of a nested item tree. Every field is a string that starts empty, except
 * itemData, which holds child nodes of the same type, so the tree can nest to any depth. Only
 * title, image and module have setters; every other value is read-only here. Values that look
 * numeric, such as prices, counts and stock, stay as text.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag, option or sub-item of an information item (itemData); also a cached table (ExamNewsDb), joined by parentID == the item's itemID.
 */
public class InformationTagEntity extends BaseEntity {

    private String itemID = "";
    private String parentID = "";
    private String itemType = "";
    private String description = "";
    private String imageMD5 = "";
    private String detailTitle = "";
    private String extend = "";
    private String param = "";
    private String common = "";
    private String value = "";
    private String title = "";
    private String image = "";
    private String module = "";
    /**
     * Price, favourite count, money, pay count, points, product price and stock are all strings,
     * so a caller doing arithmetic must parse them and handle the empty default, which number
     * parsing rejects.
     */
    private String displayPrice = "";
    private String favouriteCount = "";
    private String gzzxhStatus = "";
    private String money = "";
    private String payCount = "";
    private String point = "";
    private String productPrice = "";
    private String productStock = "";
    private String type = "";
    /**
     * The date is kept as raw text; nothing here parses or checks it.
     */
    private String date = "";
    private String accountID = "";
    private String content = "";
    /**
     * isMember is a string flag, not a boolean, so checking it means comparing text.
     */
    private String isMember = "";
    private String nickName = "";
    private String portrait = "";
    private String schoolName = "";
    private String talkID = "";
    private String talkReplyID = "";
    private String thumb = "";
    /**
     * Starts as an empty mutable list, so a new node has no children and can be iterated without a
     * null check. Each child can carry its own itemData, so walking a whole tree needs recursion
     * or an explicit stack.
     */
    private List<InformationTagEntity> itemData = new ArrayList<>();

    public String getItemID() {
        return itemID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getItemType() {
        return itemType;
    }

    public String getDescription() {
        return description;
    }

    public String getImageMD5() {
        return imageMD5;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getExtend() {
        return extend;
    }

    public String getParam() {
        return param;
    }

    public String getCommon() {
        return common;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public String getGzzxhStatus() {
        return gzzxhStatus;
    }

    public String getMoney() {
        return money;
    }

    public String getPayCount() {
        return payCount;
    }

    public String getPoint() {
        return point;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductStock() {
        return productStock;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getContent() {
        return content;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getTalkID() {
        return talkID;
    }

    public String getTalkReplyID() {
        return talkReplyID;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries changes this node's
     * children directly.
     */
    public List<InformationTagEntity> getItemData() {
        return itemData;
    }
}
