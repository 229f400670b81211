/*
 * Extends DefaultJson with one field, data, a list of ExpertAdviceDetailedEntity. Under Gson's
 * default naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ExpertAdviceDetailedEntity;

import java.util.List;

public class ExpertAdviceDetailedJson extends DefaultJson {
    private List<ExpertAdviceDetailedEntity> data;

    public List<ExpertAdviceDetailedEntity> getData() {
        return data;
    }

    public void setData(List<ExpertAdviceDetailedEntity> data) {
        this.data = data;
    }
}
