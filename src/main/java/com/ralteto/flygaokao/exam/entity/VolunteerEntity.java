/*
 * Holds a title and a param string, both empty by default and readable only through getters.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VolunteerEntity extends BaseEntity {

    private String title = "";
    private String param = "";

    public String getTitle() {
        return title;
    }

    public String getParam() {
        return param;
    }
}
