/*
 * Extends DefaultJson with one field, data, a list of ArtsDetailsEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ArtsDetailsEntity;

import java.util.List;

public class ArtsDetailsJson extends DefaultJson {
    private List<ArtsDetailsEntity> data;

    public List<ArtsDetailsEntity> getData() {
        return data;
    }

    public void setData(List<ArtsDetailsEntity> data) {
        this.data = data;
    }
}
