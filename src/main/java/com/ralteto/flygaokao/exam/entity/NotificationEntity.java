/*
 * Holds a notification's title plus module, param and extend strings, and a notificationk string
 * paired with an int type. All strings start empty and have only getters.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class NotificationEntity extends BaseEntity {

    private String title = "";
    private String module = "";
    private String param = "";
    private String extend = "";
    private String notificationk = "";
    /**
     * Unlike the other fields this is a primitive int, so it reads 0, not an empty string, when
     * never assigned.
     */
    private int notificationkType;

    public String getTitle() {
        return title;
    }

    public String getModule() {
        return module;
    }

    public String getParam() {
        return param;
    }

    public String getExtend() {
        return extend;
    }

    public String getNotificationk() {
        return notificationk;
    }

    public int getNotificationkType() {
        return notificationkType;
    }
}
