/*
 * Wraps a list of DaXueEntity that starts empty. The field is public, so callers can replace it
 * without the setter.
 */
package com.ralteto.flygaokao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PiCiEntity implements Serializable {

    public List<DaXueEntity> daxue = new ArrayList<>();
    public List<DaXueEntity> getDaxue() {
        return daxue;
    }

    public void setDaxue(List<DaXueEntity> daxue) {
        this.daxue = daxue;
    }
}
