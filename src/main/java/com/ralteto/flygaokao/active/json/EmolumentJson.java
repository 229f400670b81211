/*
 * Response model that adds a list of EmoluEntity items and an isOver string to the fields
 * inherited from DefaultJson; isOver starts as an empty string rather than null.
 */
package com.ralteto.flygaokao.active.json;

import com.ralteto.flygaokao.active.entity.EmoluEntity;
import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

public class EmolumentJson extends DefaultJson {
    private List<EmoluEntity> data;
    private String isOver="";

    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public List<EmoluEntity> getData() {
        return data;
    }

    public void setData(List<EmoluEntity> data) {
        this.data = data;
    }
}
