/*
 * Holds, in one flat class, every field that any information item may carry, so one type serves
 * many kinds of item. Every field except adData is a String that starts empty; adData starts as an
 * empty list. The first block, from itemID to groupID, has setters, as do praiseCount, isPraise,
 * count, price, point and type; all other fields are read-only here.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;
import com.ralteto.flygaokao.bean.ExamAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One information item as the server sends it (the fields of InformationEntity);
 * also the cached table of ExamNewsDb and the other *NewsDb classes.
 */
public class InformationContentEntity extends BaseEntity {

    /**
     * From here down to groupID, each field has both a getter and a setter.
     */
    private String itemID = "";
    private String itemType = "";
    private String title = "";
    private String description = "";
    private String image = "";
    private String module = "";
    private String param = "";
    private String extend = "";
    private String imageMD5 = "";
    private String groupID = "";
    /**
     * From physicsName on, fields have getters only, apart from the praise, count, price, point
     * and type group further down.
     */
    private String physicsName = "";
    private String detailTitle = "";
    private String code = "";
    private String common = "";
    private String flag = "";
    private String isYuYue = "";
    private String isFavourite = "";
    /**
     * The upper-case name is kept as it stands, with the getter getZIXUNCOUNT; a parser that
     * matches on field names, such as Gson, would fill it only from a key spelled the same way.
     */
    private String ZIXUNCOUNT = "";
    private String area = "";
    private String expertIntroduction = "";
    private String expertRank = "";
    private String star = "";
    /**
     * Upper case like ZIXUNCOUNT, read through getEXPERTNAME.
     */
    private String EXPERTNAME = "";
    private String gzzxhStatus = "";
    private String ycf = "";
    private String date = "";
    private String createDate = "";
    private String messageContent = "";
    private String viewCount = "";
    private String replyCount = "";
    private String universityName = "";
    private String statusText = "";
    private String backGroundImage = "";
    private String logo = "";
    private String name = "";
    private String content = "";
    private String bkf = "";
    private String zkf = "";
    private String notice = "";
    private String timeSpan = "";
    private String beginDate = "";
    private String now = "";
    private String lastDate = "";
    private String imageCount = "";
    /**
     * praiseCount and isPraise can be rewritten in place on an existing item.
     */
    private String praiseCount = "";
    private String isPraise = "";
    private String count = "";
    private String price = "";
    private String point = "";
    private String type = "";
    private String attribute = "";
    private String shopName = "";
    private String shopID = "";
    private String displayPrice = "";
    /**
     * favouriteCount and favoriteCount further down are separate fields with separate getters;
     * filling one leaves the other unchanged.
     */
    private String favouriteCount = "";
    private String detail = "";
    private String visitCount = "";
    private String downloadCount = "";
    private String accountID = "";
    private String nickName = "";
    private String portrait = "";
    private String schoolName = "";
    private String favoriteCount = "";
    private String isMember = "";
    private String isAuthentication = "";
    private String authenticationRole = "";
    /**
     * The only field that is not a String; it starts as an empty list.
     */
    private List<ExamAdBean> adData = new ArrayList<>();

    public String getItemID() {
        return itemID;
    }

    /**
     * Setters store whatever they are given, null included; nothing here turns null back into an
     * empty string.
     */
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getImageMD5() {
        return imageMD5;
    }

    public void setImageMD5(String imageMD5) {
        this.imageMD5 = imageMD5;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getPhysicsName() {
        return physicsName;
    }

    /**
     * Read-only here: this class has no setter for detailTitle, unlike IndexgridEntity.
     */
    public String getDetailTitle() {
        return detailTitle;
    }

    public String getCode() {
        return code;
    }

    public String getCommon() {
        return common;
    }

    public String getFlag() {
        return flag;
    }

    public String getIsYuYue() {
        return isYuYue;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    /**
     * Returns the upper-case field unchanged.
     */
    public String getZIXUNCOUNT() {
        return ZIXUNCOUNT;
    }

    public String getArea() {
        return area;
    }

    public String getExpertIntroduction() {
        return expertIntroduction;
    }

    public String getExpertRank() {
        return expertRank;
    }

    public String getStar() {
        return star;
    }

    public String getEXPERTNAME() {
        return EXPERTNAME;
    }

    public String getGzzxhStatus() {
        return gzzxhStatus;
    }

    public String getYcf() {
        return ycf;
    }

    public String getDate() {
        return date;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getUniversityName() {
        return universityName;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getBackGroundImage() {
        return backGroundImage;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getBkf() {
        return bkf;
    }

    public String getZkf() {
        return zkf;
    }

    public String getNotice() {
        return notice;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getNow() {
        return now;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getImageCount() {
        return imageCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * Setters in the praise and count group replace the value without any check, so any string is
     * kept, even one that is not a number.
     */
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * type is a plain string here and is separate from itemType above.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * attribute and the shop fields below have getters only.
     */
    public String getAttribute() {
        return attribute;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopID() {
        return shopID;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public String getDetail() {
        return detail;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getAccountID() {
        return accountID;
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

    /**
     * Reads favoriteCount, not favouriteCount; the two getters differ only in spelling.
     */
    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public String getAuthenticationRole() {
        return authenticationRole;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this item.
     */
    public List<ExamAdBean> getAdData() {
        return adData;
    }
}
