/*
 * Extends DefaultJson with one field, data, a list of IntentConsultEntity. Under Gson's default
 * naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.IntentConsultEntity;

import java.util.List;

public class IntentConsultJson extends DefaultJson {
    private List<IntentConsultEntity> data;

    public List<IntentConsultEntity> getData() {
        return data;
    }

    public void setData(List<IntentConsultEntity> data) {
        this.data = data;
    }
}
