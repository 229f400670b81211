/*
 * Answer envelope whose data list holds the my.Entity ProvinceEntity, not the exam.entity class of
 * the same name.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.my.Entity.ProvinceEntity;

import java.util.List;

public class ProvinceJson extends DefaultJson {
    private List<ProvinceEntity> data;

    public List<ProvinceEntity> getData() {
        return data;
    }
}
