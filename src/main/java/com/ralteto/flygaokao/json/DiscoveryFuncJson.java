/*
 * Extends DefaultJson with one field, data, a list of DiscoveryFuncEntity. Under Gson's default
 * naming it maps to the JSON key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.study.entity.DiscoveryFuncEntity;

import java.util.List;

public class DiscoveryFuncJson extends DefaultJson {
    private List<DiscoveryFuncEntity> data;

    public List<DiscoveryFuncEntity> getData() {
        return data;
    }

    public void setData(List<DiscoveryFuncEntity> data) {
        this.data = data;
    }
}
