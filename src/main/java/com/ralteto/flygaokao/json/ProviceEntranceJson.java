/*
 * Adds to DefaultJson three student identifiers under the server's short keys xm, ksh and zkzh,
 * plus the list of exam entries. The getters return each value as received, or null when it is
 * absent.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.ProvinceEntity;

import java.util.List;

/**
 * getLianKaoScoreList: the student (xm, ksh, zkzh) and the exam list.
 */
public class ProviceEntranceJson extends DefaultJson {
    private String xm;
    private String ksh;
    private String zkzh;
    private List<ProvinceEntity> data;

    public String getXm() {
        return xm;
    }

    public String getKsh() {
        return ksh;
    }

    public String getZkzh() {
        return zkzh;
    }

    public List<ProvinceEntity> getData() {
        return data;
    }
}
