/*
 * Read-only study-abroad agency record. Text fields default to "" and have only getters. The tag
 * list has no default, unlike the text fields.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.BaseEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.List;

/**
 * A study-abroad agency; itemData are its tags.
 */
public class StudyAbroadEntity extends BaseEntity {
    private String title = "";
    private String image = "";
    private String telephone = "";
    private String agencyIntro = "";
    private String agencyAddress = "";
    private String projectIntroduction = "";
    /**
     * No initializer, so this stays null unless the data fills it. Callers of getItemData need a
     * null check before iterating.
     */
    private List<InformationTagEntity> itemData;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAgencyIntro() {
        return agencyIntro;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public String getProjectIntroduction() {
        return projectIntroduction;
    }

    public List<InformationTagEntity> getItemData() {
        return itemData;
    }
}
