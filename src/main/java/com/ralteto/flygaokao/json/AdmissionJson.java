/*
 * Extends DefaultJson with one field, data, a list of AdmissionEntity. Under Gson's default naming
 * it maps to a JSON key named data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.AdmissionEntity;

import java.util.List;

public class AdmissionJson extends DefaultJson{
    private List<AdmissionEntity> data;

    public List<AdmissionEntity> getData() {
        return data;
    }

    public void setData(List<AdmissionEntity> data) {
        this.data = data;
    }
}
