/*
 * Holds the same fifteen fields as UniversityLuQuEntity under upper-case names. Each starts as "",
 * so a getter returns the empty string rather than null until set. All values, including scores,
 * ranks and the plan count, are text, and the accessors only copy them in and out.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VolunteerAnalydetailsEntity extends BaseEntity {
    private String ND = ""; // 调剂年度
    private String YXDH = ""; // 院校代码
    private String YXMC = ""; // 院校名称
    private String PCMC = ""; // 批次名称
    private String KLMC = ""; // 科类名称
    private String PCDM = ""; // 批次代码
    private String KLDM = ""; // 科类代码
    private String JHS = ""; // 计划数
    private String KZX = ""; // 控制线
    private String ZDF = ""; // 最低分
    /**
     * Ranks stored as strings compare by characters, not size: "9" sorts after "10", and "" sorts
     * before both. Callers that order rows by rank must parse the values and treat "" as missing.
     */
    private String ZDPM = ""; // 最低排名
    private String ZDFGCKZX = ""; // 最低分高考控制线
    private String ZGF = ""; // 最高分
    private String ZGPM = ""; // 最高排名
    private String PJF = ""; // 平均分

    /**
     * The accessors are listed in reverse of the field order; the order has no effect, since each
     * pair touches only its own field.
     */
    public String getPJF() {
        return PJF;
    }

    public void setPJF(String PJF) {
        this.PJF = PJF;
    }

    public String getZGPM() {
        return ZGPM;
    }

    public void setZGPM(String ZGPM) {
        this.ZGPM = ZGPM;
    }

    public String getZGF() {
        return ZGF;
    }

    public void setZGF(String ZGF) {
        this.ZGF = ZGF;
    }

    public String getZDFGCKZX() {
        return ZDFGCKZX;
    }

    public void setZDFGCKZX(String ZDFGCKZX) {
        this.ZDFGCKZX = ZDFGCKZX;
    }

    public String getZDPM() {
        return ZDPM;
    }

    public void setZDPM(String ZDPM) {
        this.ZDPM = ZDPM;
    }

    public String getKLDM() {
        return KLDM;
    }

    public void setKLDM(String KLDM) {
        this.KLDM = KLDM;
    }

    public String getKZX() {
        return KZX;
    }

    public void setKZX(String KZX) {
        this.KZX = KZX;
    }

    public String getZDF() {
        return ZDF;
    }

    public void setZDF(String ZDF) {
        this.ZDF = ZDF;
    }

    public String getJHS() {
        return JHS;
    }

    public void setJHS(String JHS) {
        this.JHS = JHS;
    }

    public String getPCDM() {
        return PCDM;
    }

    public void setPCDM(String PCDM) {
        this.PCDM = PCDM;
    }

    public String getPCMC() {
        return PCMC;
    }

    public void setPCMC(String PCMC) {
        this.PCMC = PCMC;
    }

    public String getKLMC() {
        return KLMC;
    }

    public void setKLMC(String KLMC) {
        this.KLMC = KLMC;
    }

    public String getYXMC() {
        return YXMC;
    }

    public void setYXMC(String YXMC) {
        this.YXMC = YXMC;
    }

    public String getYXDH() {
        return YXDH;
    }

    public void setYXDH(String YXDH) {
        this.YXDH = YXDH;
    }

    public String getND() {
        return ND;
    }

    public void setND(String ND) {
        this.ND = ND;
    }

}
