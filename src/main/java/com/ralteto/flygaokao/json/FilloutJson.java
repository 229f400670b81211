/*
 * Extends DefaultJson with one field, data, a list of FilloutEntity. Under Gson's default naming
 * it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.FilloutEntity;

import java.util.List;

public class FilloutJson extends DefaultJson {
    private List<FilloutEntity> data;

    public List<FilloutEntity> getData() {
        return data;
    }

    public void setData(List<FilloutEntity> data) {
        this.data = data;
    }
}
