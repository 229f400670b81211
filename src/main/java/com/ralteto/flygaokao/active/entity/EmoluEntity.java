package com.ralteto.flygaokao.active.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * One getSixDeer record: the card it counts for ("0"-"5"). Not EmolumentEntity, the local card.
 */
public class EmoluEntity extends BaseEntity {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
