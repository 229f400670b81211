/*
 * Extends DefaultJson with one field, data, a list of NotificationEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.NotificationEntity;

import java.util.List;

public class NotificationJson extends DefaultJson {
    private List<NotificationEntity> data;

    public List<NotificationEntity> getData() {
        return data;
    }

    public void setData(List<NotificationEntity> data) {
        this.data = data;
    }
}
