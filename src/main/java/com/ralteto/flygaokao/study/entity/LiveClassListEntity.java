/*
 * List item for a live class with a title and an image; an unset field reads as "" rather than
 * null.
 */
package com.ralteto.flygaokao.study.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class LiveClassListEntity extends BaseEntity {
    private String title = "";
    private String image = "";

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
