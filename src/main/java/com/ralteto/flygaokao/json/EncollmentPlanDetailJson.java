/*
 * Extends DefaultJson with one field, data, a list of EncollmentPlanDetailEntity. Under Gson's
 * default naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;

import java.util.List;

public class EncollmentPlanDetailJson extends DefaultJson {
    private List<EncollmentPlanDetailEntity> data;

    public List<EncollmentPlanDetailEntity> getData() {
        return data;
    }

    public void setData(List<EncollmentPlanDetailEntity> data) {
        this.data = data;
    }
}
