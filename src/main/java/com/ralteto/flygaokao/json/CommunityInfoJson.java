/*
 * Extends DefaultJson with one field, data, a list of CommunityInfoEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.CommunityInfoEntity;

import java.util.List;

public class CommunityInfoJson extends DefaultJson {
    private List<CommunityInfoEntity> data;

    public List<CommunityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CommunityInfoEntity> data) {
        this.data = data;
    }
}
