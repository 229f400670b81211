/*
 * Extends DefaultJson with one field, data, a list of MajorDatailsEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.MajorDatailsEntity;

import java.util.List;

public class MajorDetailsJson extends DefaultJson {
    private List<MajorDatailsEntity> data;

    public List<MajorDatailsEntity> getData() {
        return data;
    }

    public void setData(List<MajorDatailsEntity> data) {
        this.data = data;
    }
}
