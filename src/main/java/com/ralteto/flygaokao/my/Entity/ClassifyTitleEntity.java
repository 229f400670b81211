/*
 * Mutable holder of one title string that starts empty and extends no base class.
 */
package com.ralteto.flygaokao.my.Entity;

/**
 * A category tab title.
 */
public class ClassifyTitleEntity {
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
