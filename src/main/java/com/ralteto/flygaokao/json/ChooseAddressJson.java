/*
 * Extends DefaultJson with one field, data, a list of AddressEntity. The setter comes before the
 * field declaration, which has no effect.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.score.entity.AddressEntity;

import java.util.List;

public class ChooseAddressJson extends DefaultJson {
    public void setData(List<AddressEntity> data) {
        this.data = data;
    }

    private List<AddressEntity> data;

    public List<AddressEntity> getData() {
        return data;
    }


}
