/*
 * Extends DefaultJson with one field, data, a list of ExamAdBean. Under Gson's default naming it
 * maps to the key data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.bean.ExamAdBean;

import java.util.List;

public class GetHomeADJson extends DefaultJson{

    private List<ExamAdBean> data;

    public List<ExamAdBean> getData() {
        return data;
    }

    public void setData(List<ExamAdBean> data) {
        this.data = data;
    }
}
