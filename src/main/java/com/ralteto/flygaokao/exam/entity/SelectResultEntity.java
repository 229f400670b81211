/*
 * Holds one selection result row: yxdh, yxmc, klmc, pcmc and qejh strings plus a param string. All
 * start empty and have only getters, so nothing in this class changes them after construction.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class SelectResultEntity extends BaseEntity {

    private String yxdh = "";
    private String yxmc = "";
    private String klmc = "";
    private String pcmc = "";
    private String qejh = "";
    private String param = "";

    public String getYxdh() {
        return yxdh;
    }

    public String getYxmc() {
        return yxmc;
    }

    public String getKlmc() {
        return klmc;
    }

    public String getPcmc() {
        return pcmc;
    }

    public String getQejh() {
        return qejh;
    }

    public String getParam() {
        return param;
    }
}
