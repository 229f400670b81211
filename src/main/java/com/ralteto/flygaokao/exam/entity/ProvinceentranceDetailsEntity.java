/*
 * Holds a title and a score, both strings that start empty; a caller comparing scores must parse
 * them first.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class ProvinceentranceDetailsEntity extends BaseEntity {

    private String title = "";
    private String score = "";

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }
}
