/*
 * Carries ten text fields for one video entry with plain accessors. None is initialised, so every
 * getter returns null until its setter runs. Counts and flags are strings, and the class does no
 * arithmetic or validation on them.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * 视频Entity
 */
public class VideoEntity extends BaseEntity {

    /**
     * adID, adImage and appParameter are ordinary fields here; nothing links them to the title or
     * count fields.
     */
    private String adID;
    private String adImage;
    private String itemType;
    private String videoTitle;
    private String appParameter;
    private String videoLevel;
    /**
     * visitCount and favouriteCount are text, so incrementing one means parsing, adding and
     * writing back through the setter, with a null value handled first.
     */
    private String visitCount;
    private String favouriteCount;
    private String shortTitle;
    /**
     * A string, like isFavourite in UniversityDetailsEntity, but here it starts as null instead of
     * "".
     */
    private String isFavourite;

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAppParameter() {
        return appParameter;
    }

    public void setAppParameter(String appParameter) {
        this.appParameter = appParameter;
    }

    public String getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(String videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(String favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

}
