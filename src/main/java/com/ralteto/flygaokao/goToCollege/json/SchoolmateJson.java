/*
 * Bean for a response that carries four lists on top of DefaultJson: data, lqData and gzData hold
 * InformationEntity, and accountData holds MemberEntity. Each list is reached only through its own
 * getter and setter.
 */
package com.ralteto.flygaokao.goToCollege.json;

import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.goToCollege.entity.MemberEntity;
import com.ralteto.flygaokao.json.DefaultJson;

import java.util.List;

public class SchoolmateJson extends DefaultJson {
    private List<InformationEntity> data;
    /**
     * accountData is the only list of MemberEntity; the other three lists hold InformationEntity.
     */
    private List<MemberEntity> accountData;
    private List<InformationEntity> lqData;
    private List<InformationEntity> gzData;

    public List<InformationEntity> getData() {
        return data;
    }

    public void setData(List<InformationEntity> data) {
        this.data = data;
    }

    public List<MemberEntity> getAccountData() {
        return accountData;
    }

    public void setAccountData(List<MemberEntity> accountData) {
        this.accountData = accountData;
    }

    public List<InformationEntity> getLqData() {
        return lqData;
    }

    public void setLqData(List<InformationEntity> lqData) {
        this.lqData = lqData;
    }

    public List<InformationEntity> getGzData() {
        return gzData;
    }

    public void setGzData(List<InformationEntity> gzData) {
        this.gzData = gzData;
    }
}
