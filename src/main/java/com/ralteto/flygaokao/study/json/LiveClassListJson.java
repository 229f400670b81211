/*
 * Response model for the live class list: it inherits the common response fields of DefaultJson
 * and carries the list entries in data.
 */
package com.ralteto.flygaokao.study.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.study.entity.LiveClassListEntity;

import java.util.List;

/**
 * 直播课堂列表json
 */
public class LiveClassListJson extends DefaultJson {

    private List<LiveClassListEntity> data;

    public List<LiveClassListEntity> getData() {
        return data;
    }

    public void setData(List<LiveClassListEntity> data) {
        this.data = data;
    }
}
