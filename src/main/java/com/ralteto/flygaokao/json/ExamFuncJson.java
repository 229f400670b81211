/*
 * Extends DefaultJson with one field, data, a list of IndexgridEntity. Under Gson's default naming
 * it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.IndexgridEntity;

import java.util.List;

public class ExamFuncJson extends DefaultJson{
    private List<IndexgridEntity> data;

    public List<IndexgridEntity> getData() {
        return data;
    }

    public void setData(List<IndexgridEntity> data) {
        this.data = data;
    }
}
