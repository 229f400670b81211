/*
 * Holds one row of per-institution score data as fifteen text fields with plain accessors. Its
 * field names are the lower-case forms of those in VolunteerAnalydetailsEntity. Unlike that class,
 * nothing here is initialised, so every getter returns null until its setter runs.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class UniversityLuQuEntity extends BaseEntity {
    private String nd;  // 调剂年度
    private String yxdh; // 院校代码
    private String yxmc;
    private String pcmc;
    private String klmc;
    private String kldm;
    private String jhs;
    private String kzx;
    /**
     * Scores such as this and zgf are strings, so numeric comparison needs parsing. A null must be
     * checked for first, since no field has a default.
     */
    private String zdf;// 最低分
    private String zdpm;
    private String zdfgckzx;
    private String zgf; // 最高分
    private String zgpm;
    private String pjf;
    /**
     * Declared last here, while its counterpart in VolunteerAnalydetailsEntity sits among the name
     * fields; declaration order has no effect on the accessors.
     */
    private String pcdm;

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getYxdh() {
        return yxdh;
    }

    public void setYxdh(String yxdh) {
        this.yxdh = yxdh;
    }

    public String getYxmc() {
        return yxmc;
    }

    public void setYxmc(String yxmc) {
        this.yxmc = yxmc;
    }

    public String getPcmc() {
        return pcmc;
    }

    public void setPcmc(String pcmc) {
        this.pcmc = pcmc;
    }

    public String getKlmc() {
        return klmc;
    }

    public void setKlmc(String klmc) {
        this.klmc = klmc;
    }

    public String getKldm() {
        return kldm;
    }

    public void setKldm(String kldm) {
        this.kldm = kldm;
    }

    public String getJhs() {
        return jhs;
    }

    public void setJhs(String jhs) {
        this.jhs = jhs;
    }

    public String getKzx() {
        return kzx;
    }

    public void setKzx(String kzx) {
        this.kzx = kzx;
    }

    public String getZdf() {
        return zdf;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    public String getZdpm() {
        return zdpm;
    }

    public void setZdpm(String zdpm) {
        this.zdpm = zdpm;
    }

    public String getZdfgckzx() {
        return zdfgckzx;
    }

    public void setZdfgckzx(String zdfgckzx) {
        this.zdfgckzx = zdfgckzx;
    }

    public String getZgf() {
        return zgf;
    }

    public void setZgf(String zgf) {
        this.zgf = zgf;
    }

    public String getZgpm() {
        return zgpm;
    }

    public void setZgpm(String zgpm) {
        this.zgpm = zgpm;
    }

    public String getPjf() {
        return pjf;
    }

    public void setPjf(String pjf) {
        this.pjf = pjf;
    }

    public String getPcdm() {
        return pcdm;
    }

    public void setPcdm(String pcdm) {
        this.pcdm = pcdm;
    }

}
