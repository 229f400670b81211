/*
 * Extends DefaultJson with one field, data, a list of FaceAdBean. Under Gson's default naming it
 * maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.bean.FaceAdBean;

import java.util.List;

public class GetSplashJson extends DefaultJson {
    private List<FaceAdBean> data;

    public List<FaceAdBean> getData() {
        return data;
    }

    public void setData(List<FaceAdBean> data) {
        this.data = data;
    }
}
