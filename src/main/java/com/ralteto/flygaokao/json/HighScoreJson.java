/*
 * Extends DefaultJson with one field, data, a list of HightScoreEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.HightScoreEntity;

import java.util.List;

public class HighScoreJson extends DefaultJson{

    private List<HightScoreEntity> data;

    public List<HightScoreEntity> getData() {
        return data;
    }

    public void setData(List<HightScoreEntity> data) {
        this.data = data;
    }
}
