package com.ralteto.flygaokao.view.entity;

/**
 * A type choice shown in CustomDialogAdapter.
 */
public class typeEntity {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
