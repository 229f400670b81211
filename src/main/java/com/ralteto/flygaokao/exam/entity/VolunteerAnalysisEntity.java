/*
 * Holds a yxdh and yxmc pair of strings, both empty by default and readable only through getters.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VolunteerAnalysisEntity extends BaseEntity {

    private String yxdh = "";
    private String yxmc = "";

    public String getYxdh() {
        return yxdh;
    }

    public String getYxmc() {
        return yxmc;
    }
}
