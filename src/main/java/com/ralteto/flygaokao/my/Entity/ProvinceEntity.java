package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * An area (province, city or district) from getArea.
 */
public class ProvinceEntity extends BaseEntity {
    private String areaID = "";
    private String areaName = "";

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    // Shown as the Spinner item text.
    @Override
    public String toString() {
        return areaName;
    }
}
