/*
 * Extends DefaultJson with one field, data, a list of CollegesContrastResultEntity. Under Gson's
 * default naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.CollegesContrastResultEntity;

import java.util.List;

public class CollegesContrastResultJson extends DefaultJson{
    private List<CollegesContrastResultEntity> data;

    public List<CollegesContrastResultEntity> getData() {
        return data;
    }

    public void setData(List<CollegesContrastResultEntity> data) {
        this.data = data;
    }
}
