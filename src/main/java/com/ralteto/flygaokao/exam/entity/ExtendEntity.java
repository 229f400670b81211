package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * Parsed from an item's extend JSON: a button (name, module, title, param, extend) or share data (title, img, content, url).
 */
public class ExtendEntity extends BaseEntity {

    private String name = "";
    private String module = "";
    private String title = "";
    private String param = "";
    private String extend = "";
    private String img = "";
    private String content = "";
    private String url = "";

    public String getName() {
        return name;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public String getParam() {
        return param;
    }

    public String getExtend() {
        return extend;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
