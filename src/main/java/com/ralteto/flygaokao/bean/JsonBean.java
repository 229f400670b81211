/*
 * A cached JSON answer stored under a key, with its type, version and save time kept as text.
 * Every field starts as "", so a row that was never filled reads as empty strings, not null.
 */
package com.ralteto.flygaokao.bean;

/**
 * A cached JSON answer under a key (table JsonBean).
 */
public class JsonBean extends BaseEntity {
    private String key = "";
    private String json = "";
    private String type = "";
    private String version = "";
    private String datetime = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
