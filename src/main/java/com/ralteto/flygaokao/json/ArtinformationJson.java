/*
 * Extends DefaultJson with one field, data, a list of ArtinformnationEntity. It is read and
 * written only through its getter and setter.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ArtinformnationEntity;

import java.util.List;

public class ArtinformationJson extends DefaultJson {
    private List<ArtinformnationEntity> data;

    public List<ArtinformnationEntity> getData() {
        return data;
    }

    public void setData(List<ArtinformnationEntity> data) {
        this.data = data;
    }
}
