/*
 * Carries eight text fields with plain accessors and no defaults, so each getter returns null
 * until set. There are five fields named in one style and three generic ones (module, param,
 * extend). The class links the two groups in no way.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VacanticeTouDangEntity extends BaseEntity {
    private String code;
    private String yuanXiaoMingCheng;
    private String zhengJiTouDangXian;
    /**
     * zuiDiPaiMing and zhengJiTouDangXian are held as text, so callers that sort or compare them
     * must parse them first and handle null.
     */
    private String zuiDiPaiMing;
    private String beiZhu;

    /**
     * Independent of the first group: setting these neither reads nor changes code, beiZhu or the
     * others.
     */
    private String module;
    private String param;
    private String extend;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getYuanXiaoMingCheng() {
        return yuanXiaoMingCheng;
    }

    public void setYuanXiaoMingCheng(String yuanXiaoMingCheng) {
        this.yuanXiaoMingCheng = yuanXiaoMingCheng;
    }

    public String getZhengJiTouDangXian() {
        return zhengJiTouDangXian;
    }

    public void setZhengJiTouDangXian(String zhengJiTouDangXian) {
        this.zhengJiTouDangXian = zhengJiTouDangXian;
    }

    public String getZuiDiPaiMing() {
        return zuiDiPaiMing;
    }

    public void setZuiDiPaiMing(String zuiDiPaiMing) {
        this.zuiDiPaiMing = zuiDiPaiMing;
    }

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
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
}
