/*
 * Extends DefaultJson with one field, data, a list of BacthcontrolEntity. Under Gson's default
 * naming it maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.BacthcontrolEntity;

import java.util.List;

public class BatchControlJson extends DefaultJson{
    private List<BacthcontrolEntity> data;

    public List<BacthcontrolEntity> getData() {
        return data;
    }

    public void setData(List<BacthcontrolEntity> data) {
        this.data = data;
    }
}
