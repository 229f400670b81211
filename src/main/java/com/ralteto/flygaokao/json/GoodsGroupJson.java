/*
 * Extends DefaultJson with one field, data, a list of GoodsGroupEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.GoodsGroupEntity;

import java.util.List;

public class GoodsGroupJson extends DefaultJson{
    private List<GoodsGroupEntity> data;

    public List<GoodsGroupEntity> getData() {
        return data;
    }

    public void setData(List<GoodsGroupEntity> data) {
        this.data = data;
    }
}
