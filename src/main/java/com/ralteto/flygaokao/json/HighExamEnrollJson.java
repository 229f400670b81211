/*
 * Extends DefaultJson with one field, data, a list of HightExamEnrollEntity. Under Gson's default
 * naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.HightExamEnrollEntity;

import java.util.List;

public class HighExamEnrollJson extends DefaultJson {
    private List<HightExamEnrollEntity> data;

    public List<HightExamEnrollEntity> getData() {
        return data;
    }

    public void setData(List<HightExamEnrollEntity> data) {
        this.data = data;
    }
}
