package com.ralteto.flygaokao.bean;

/**
 * One entry of the server address list (GetIpJson.ipList).
 */
public class IpBean {
}
