/*
 * Holds one option: kldm and pcdm codes, a pcmc name, display text, a createDate string and a
 * param string. All are strings that start empty and have only getters, so createDate is never
 * parsed into a date here.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VolunteerAnalyzeOptionEntity extends BaseEntity {

    private String kldm = "";
    private String pcdm = "";
    private String pcmc = "";
    private String text = "";
    private String createDate = "";
    private String param = "";

    public String getKldm() {
        return kldm;
    }

    public String getPcdm() {
        return pcdm;
    }

    public String getPcmc() {
        return pcmc;
    }

    public String getText() {
        return text;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getParam() {
        return param;
    }
}
