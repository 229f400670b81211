/*
 * Extends DefaultJson with one field, data, a list of EverydayPennyEntity. The setter comes before
 * the field, which has no effect.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.EverydayPennyEntity;

import java.util.List;

public class EverydayPennyJson extends DefaultJson {
    public void setData(List<EverydayPennyEntity> data) {
        this.data = data;
    }

    private List<EverydayPennyEntity> data;
    public List<EverydayPennyEntity> getData() {
        return data;
    }


}
