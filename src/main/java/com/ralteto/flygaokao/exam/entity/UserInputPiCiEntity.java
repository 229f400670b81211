/*
 * Middle level of the input tree: a public, initially empty list of UserIputDaXueEntity, exposed
 * both as a field and through accessors.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInputPiCiEntity extends BaseEntity {

    public List<UserIputDaXueEntity> daxue = new ArrayList<>();

    public List<UserIputDaXueEntity> getDaxue() {
        return daxue;
    }

    public void setDaxue(List<UserIputDaXueEntity> daxue) {
        this.daxue = daxue;
    }
}
