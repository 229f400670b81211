/*
 * Tree-shaped score row. Each entity holds text fields that default to "" and a child list of the
 * same type. A page is a list of rows, and nested rows are reached through getItemData. Only some
 * fields have setters: description, common, ksh and isHighLight can only be read from this class,
 * so they keep whatever value the entity was filled with.
 */
package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a score page (gaokao, xuekao, zhongkao, admission...): itemType picks the row layout;
 * itemData holds its sub-rows. Base of the score entities.
 */
public class ScoreEntity extends BaseEntity {
    /**
     * Text chosen per row to pick its layout. A row whose data has no type keeps "", so a switch
     * on this value needs a default branch.
     */
    private String itemType = "";
    private String itemID = "";
    private String title = "";
    private String description = "";
    private String detailTitle = "";
    private String image = "";
    private String imageMD5 = "";
    private String module = "";
    private String param = "";
    private String extend = "";
    private String common = "";
    private String ksh = "";
    /**
     * isCheck and isHighLight are strings, not booleans. Tests on them need equals against the
     * expected text, and the default "" stands for unset.
     */
    private String isCheck = "";
    private String isHighLight = "";
    /**
     * Starts empty and is never null after construction, so callers can iterate it without a
     * check. getItemData returns this same list, so adding to the result changes the row itself.
     */
    private List<ScoreEntity> itemData = new ArrayList<ScoreEntity>();

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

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

    public String getDescription() {
        return description;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageMD5() {
        return imageMD5;
    }

    public void setImageMD5(String imageMD5) {
        this.imageMD5 = imageMD5;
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

    public String getCommon() {
        return common;
    }

    public String getKsh() {
        return ksh;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsHighLight() {
        return isHighLight;
    }

    public List<ScoreEntity> getItemData() {
        return itemData;
    }
}
