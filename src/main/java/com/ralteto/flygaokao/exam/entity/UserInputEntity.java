/*
 * Top of a two-level input tree: a public, initially empty list of UserInputPiCiEntity, reachable
 * directly or through its accessors.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInputEntity extends BaseEntity {
    public List<UserInputPiCiEntity> pici = new ArrayList<>();

    public List<UserInputPiCiEntity> getPici() {
        return pici;
    }

    public void setPici(List<UserInputPiCiEntity> pici) {
        this.pici = pici;
    }
}
