package com.ralteto.flygaokao.chooseAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province of assets/address.txt, with its cities. Also used for any one-column choice.
 */
public class Province implements Serializable {
    private String areaId = "";
    private String areaName = "";
    private List<City> cities = new ArrayList<City>();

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
     * Never null: an entry without "cities" gives an empty list.
     */
    public List<City> getCities() {
        if (cities == null) {
            cities = new ArrayList<City>();
        }
        return cities;
    }
}
