/*
 * Extends DefaultJson with one list of ScienceEntity under data. The field is package-private, but
 * Gson fills it anyway.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ScienceEntity;

import java.util.List;

public class CourseClassifyJson extends DefaultJson {
    List<ScienceEntity> data;

    public List<ScienceEntity> getData() {
        return data;
    }

    public void setData(List<ScienceEntity> data) {
        this.data = data;
    }
}
