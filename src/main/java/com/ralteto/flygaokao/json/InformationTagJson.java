/*
 * Extends DefaultJson with one field, data, a list of InformationTagEntity. Under Gson's default
 * naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.List;

public class InformationTagJson extends DefaultJson {
    private List<InformationTagEntity> data;

    public List<InformationTagEntity> getData() {
        return data;
    }

    public void setData(List<InformationTagEntity> data) {
        this.data = data;
    }
}
