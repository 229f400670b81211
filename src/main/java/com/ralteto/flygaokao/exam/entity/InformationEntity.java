/*
 * Holds one information content record inherited from InformationContentEntity, plus two lists of
 * InformationTagEntity, itemData and imageData. Both lists start null. Each setter stores the list
 * reference it is given as is.
 */
package com.ralteto.flygaokao.exam.entity;

import java.util.List;

public class InformationEntity extends InformationContentEntity {



    private List<InformationTagEntity> itemData;

    private List<InformationTagEntity> imageData;


    public List<InformationTagEntity> getItemData() {
        return itemData;
    }

    public void setItemData(List<InformationTagEntity> itemData) {
        this.itemData = itemData;
    }

    public List<InformationTagEntity> getImageData() {
        return imageData;
    }

    public void setImageData(List<InformationTagEntity> imageData) {
        this.imageData = imageData;
    }

    @Override
    public String toString() {
        // Builds the text from the inherited getters, then the runtime class, hashCode() and the
        // superclass's own toString. itemData and imageData are left out, so printing this entity
        // never shows the tag lists.
        return "InformationEntity [getIsFavourite()=" +getIsFavourite()  + ", getPhysicsName()=" +getPhysicsName()  + ", getDetailTitle()=" +getDetailTitle() + ", getCode()=" + getCode() +
                ", getCommon()=" + getCommon() + ", getItemType()=" + getItemType() + ", getTitle()=" + getTitle() + ", getDescription()=" + getDescription()
                + ", getImage()=" + getImage() + ", getModule()=" + getModule() + ", getParam()=" + getParam() + ", getExtend()=" + getExtend() + ", getImageMD5()=" + getImageMD5()
                + ", getItemID()=" + getItemID() + ", getGroupID()=" + getGroupID() + ", getId()=" + getId() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }
}
