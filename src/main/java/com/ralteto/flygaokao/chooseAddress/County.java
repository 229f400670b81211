/*
 * Serializable holder of one area's id and name.
 */
package com.ralteto.flygaokao.chooseAddress;

import java.io.Serializable;

public class County implements Serializable {
    /**
     * Both fields start as empty strings, so the getters return "" unless a setter stores null.
     */
    private String areaId = "";
    private String areaName = "";

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
