/*
 * A city for the area picker: an id the picker matches defaults by, a display name, and its
 * counties. It is Serializable so it can be passed along with Province and County.
 */
package com.ralteto.flygaokao.chooseAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City implements Serializable {
    /**
     * Defaults to "", so on a fresh object the picker's areaId.equals matching never meets a null
     * id.
     */
    private String areaId = "";
    private String areaName = "";
    private List<County> counties = new ArrayList<County>();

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

    /**
     * Never null: an entry without "counties" gives an empty list.
     */
    public List<County> getCounties() {
        if (counties == null) {
            counties = new ArrayList<County>();
        }
        return counties;
    }
}
