/*
 * Extends DefaultJson with one list of IpBean. It is mapped from the key ipList, not data.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.bean.IpBean;

import java.util.List;

public class GetIpJson extends DefaultJson {
    private List<IpBean> ipList;

    public List<IpBean> getIpList() {
        return ipList;
    }

    public void setIpList(List<IpBean> ipList) {
        this.ipList = ipList;
    }
}
