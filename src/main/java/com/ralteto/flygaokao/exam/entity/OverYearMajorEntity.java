/*
 * Pairs yxmc and zymc with a param string. All three start empty and are exposed only through
 * getters.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class OverYearMajorEntity extends BaseEntity {

    private String yxmc = "";
    private String zymc = "";
    private String param = "";

    public String getYxmc() {
        return yxmc;
    }

    public String getZymc() {
        return zymc;
    }

    public String getParam() {
        return param;
    }
}
