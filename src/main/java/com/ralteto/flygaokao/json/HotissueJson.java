/*
 * Extends DefaultJson with one field, data, a list of HotissueEntity. Under Gson's default naming
 * it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.HotissueEntity;

import java.util.List;

public class HotissueJson extends DefaultJson {

    private List<HotissueEntity> data;

    public List<HotissueEntity> getData() {
        return data;
    }

    public void setData(List<HotissueEntity> data) {
        this.data = data;
    }
}
