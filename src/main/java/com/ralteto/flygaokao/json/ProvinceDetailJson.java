/*
 * Adds to DefaultJson two strings under the short keys zf and pm and a list of per-subject
 * entries. Both strings stay text, so any numeric comparison needs parsing by the caller.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ProvinceentranceDetailsEntity;

import java.util.List;

/**
 * getLianKaoScoreDetail: total (zf), rank (pm) and the per-subject scores.
 */
public class ProvinceDetailJson extends DefaultJson {
    private String zf;
    private String pm;
    private List<ProvinceentranceDetailsEntity> data;

    public String getZf() {
        return zf;
    }

    public String getPm() {
        return pm;
    }

    public List<ProvinceentranceDetailsEntity> getData() {
        return data;
    }
}
