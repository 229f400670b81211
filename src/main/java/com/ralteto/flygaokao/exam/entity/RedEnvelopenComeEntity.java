/*
 * Describes an incoming red envelope through image, name, title, main and description texts, a
 * canOpen flag and a param string. Every value is a read-only string that starts empty, canOpen
 * included, so checking whether the envelope can be opened means comparing text.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class RedEnvelopenComeEntity extends BaseEntity {

    private String image = "";
    private String name = "";
    private String title = "";
    private String main = "";
    private String description = "";
    private String canOpen = "";
    private String param = "";

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getCanOpen() {
        return canOpen;
    }

    public String getParam() {
        return param;
    }
}
