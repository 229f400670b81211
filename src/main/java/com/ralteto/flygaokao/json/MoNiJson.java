/*
 * Extends DefaultJson with a list of PiCiEntity and an isSuccess text flag.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.PiCiEntity;

import java.util.ArrayList;
import java.util.List;

public class MoNiJson extends DefaultJson {
    /**
     * Both fields are public as well as having accessors, so code can bypass the setters. They
     * start as an empty list and "", so neither is null unless it is set to null.
     */
    public  List<PiCiEntity> data = new ArrayList<>();
    public String isSuccess = "";
    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<PiCiEntity> getData() {
        return data;
    }

    public void setData(List<PiCiEntity> data) {
        this.data = data;
    }


}
