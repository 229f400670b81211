/*
 * Holds one grid cell's strings, each starting empty. Item ID, parent ID, item type and image MD5
 * have setters but no getters, so code can store them here but cannot read them back through this
 * class.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A function-grid cell; also a cached table (ExamFuncDb).
 */
public class IndexgridEntity extends BaseEntity {

    /**
     * Stored by setItemID but never read back through this class.
     */
    private String itemID = "";
    private String parentID = "";
    private String itemType = "";
    private String title = "";
    private String description = "";
    private String image = "";
    private String module = "";
    private String param = "";
    private String extend = "";
    private String imageMD5 = "";
    /**
     * detailTitle, like title and the other display fields, can be both set and read.
     */
    private String detailTitle = "";

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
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

    /**
     * This class has no getter for this field.
     */
    public void setImageMD5(String imageMD5) {
        this.imageMD5 = imageMD5;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }
}
