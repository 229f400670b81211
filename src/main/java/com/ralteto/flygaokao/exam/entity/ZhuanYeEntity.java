/*
 * Holds a name, code and description as strings that start empty; it implements Serializable
 * itself rather than extending BaseEntity.
 */
package com.ralteto.flygaokao.exam.entity;

import java.io.Serializable;

public class ZhuanYeEntity implements Serializable {

    /**
     * These fields are public, so any code can assign them directly without going through the
     * setters; description has no setter at all.
     */
    public String name = "";
    public String code = "";
    public String description = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }
}
