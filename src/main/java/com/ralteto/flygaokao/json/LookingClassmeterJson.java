/*
 * Extends DefaultJson with one field, data, a list of LookingClassmateEntity. Under Gson's default
 * naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.LookingClassmateEntity;

import java.util.List;

public class LookingClassmeterJson extends DefaultJson{
    private List<LookingClassmateEntity> data;

    public List<LookingClassmateEntity> getData() {
        return data;
    }

    public void setData(List<LookingClassmateEntity> data) {
        this.data = data;
    }
}
