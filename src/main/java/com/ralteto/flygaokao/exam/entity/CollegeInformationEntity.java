/*
 * Holds a date, an image, a content string, a readNO count kept as text, and a list of
 * InformationTagEntity tags. Each has a plain getter and setter.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.List;

public class CollegeInformationEntity extends BaseEntity {
    private String date;
    private String image;
    private String content;

    /**
     * Kept as a String, so callers that need a number must parse it themselves.
     */
    private String readNO;
    /**
     * Starts null. getList returns the stored reference, so changes made through it alter this
     * entity's list.
     */
    private List<InformationTagEntity> list;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<InformationTagEntity> getList() {
        return list;
    }

    public void setList(List<InformationTagEntity> list) {
        this.list = list;
    }

    public String getReadNO() {
        return readNO;
    }

    public void setReadNO(String readNO) {
        this.readNO = readNO;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
