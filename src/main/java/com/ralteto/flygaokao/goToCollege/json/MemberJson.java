/*
 * Bean that adds one list of MemberEntity, read through getData and written through setData, to
 * what DefaultJson holds.
 */
package com.ralteto.flygaokao.goToCollege.json;

import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

public class MemberJson extends DefaultJson {

    private List<MemberEntity> data;

    public List<MemberEntity> getData() {
        return data;
    }

    public void setData(List<MemberEntity> data) {
        this.data = data;
    }
}
