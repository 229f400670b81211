/*
 * Holds strings for a first and a second entry side by side: title, date and item ID each have a
 * twin with the suffix 2, while content and typeName appear once. All eight fields start empty and
 * have getters only.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class EverydayPennyEntity extends BaseEntity {

    private String title = "";
    private String title2 = "";
    private String date = "";
    private String date2 = "";
    private String content = "";
    private String itemID = "";
    private String itemID2 = "";
    private String typeName = "";

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDate() {
        return date;
    }

    public String getDate2() {
        return date2;
    }

    public String getContent() {
        return content;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemID2() {
        return itemID2;
    }

    public String getTypeName() {
        return typeName;
    }
}
