/*
 * Groups a title and a description with a list of LuQuQingKuangItemEntity entries. The strings
 * start empty, and data starts as an empty mutable list that getData hands out directly rather
 * than copying.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class LuQuQingKuangEntity extends BaseEntity {

    private String title = "";
    private String description = "";
    private List<LuQuQingKuangItemEntity> data = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<LuQuQingKuangItemEntity> getData() {
        return data;
    }
}
