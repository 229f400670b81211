/*
 * Serves both as a year and as an entry within that year, nesting through a list of its own type.
 * Every string starts empty and the list starts empty. All values are read-only here.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A year (year, data) or one admitted student in it (yx, zy, xm, cj, pm).
 */
public class LuQuQingKuangItemEntity extends BaseEntity {

    private String year = "";
    /**
     * A year node lists its entries here. getData returns this list itself, not a copy, so changes
     * made through it alter this node.
     */
    private List<LuQuQingKuangItemEntity> data = new ArrayList<>();
    private String yx = "";
    private String zy = "";
    private String xm = "";
    private String cj = "";
    private String pm = "";

    public String getYear() {
        return year;
    }

    public List<LuQuQingKuangItemEntity> getData() {
        return data;
    }

    public String getYx() {
        return yx;
    }

    public String getZy() {
        return zy;
    }

    public String getXm() {
        return xm;
    }

    public String getCj() {
        return cj;
    }

    public String getPm() {
        return pm;
    }
}
