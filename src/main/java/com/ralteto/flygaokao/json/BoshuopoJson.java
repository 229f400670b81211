/*
 * Extends DefaultJson with one field, data, a list of BoshuopoinEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.BoshuopoinEntity;

import java.util.List;

public class BoshuopoJson extends DefaultJson{
    private List<BoshuopoinEntity> data;

    public List<BoshuopoinEntity> getData() {
        return data;
    }

    public void setData(List<BoshuopoinEntity> data) {
        this.data = data;
    }
}
