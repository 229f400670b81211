package com.ralteto.flygaokao.bean;

import java.io.Serializable;

/**
 * Base of the table and list entities: "id" is the row key DbUtils assigns.
 */
public class BaseEntity implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
