/*
 * Extends DefaultJson with one field, data, a list of DiscoveryAdEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.study.entity.DiscoveryAdEntity;

import java.util.List;

public class DiscoveryADJson extends DefaultJson{
    private List<DiscoveryAdEntity> data;

    public List<DiscoveryAdEntity> getData() {
        return data;
    }

    public void setData(List<DiscoveryAdEntity> data) {
        this.data = data;
    }
}
