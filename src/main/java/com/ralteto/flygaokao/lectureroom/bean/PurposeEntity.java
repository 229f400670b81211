package com.ralteto.flygaokao.lectureroom.bean;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * An option of a choice list: key/value, or text/value, with its item id.
 */
public class PurposeEntity extends BaseEntity {
    private String itemID = "";
    private String key = "";
    private String value = "";
    private String text = "";
    private String createDate = "";

    public String getItemID() {
        return itemID;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getCreateDate() {
        return createDate;
    }
}
