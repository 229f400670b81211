/*
 * Extends DefaultJson with one field, data, a list of MiddleScoreEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.MiddleScoreEntity;

import java.util.List;

public class MiddleScoreJson extends DefaultJson {
    private List<MiddleScoreEntity> data;
    public List<MiddleScoreEntity> getData() {
        return data;
    }
    public void setData(List<MiddleScoreEntity> data) {
        this.data = data;
    }
}
