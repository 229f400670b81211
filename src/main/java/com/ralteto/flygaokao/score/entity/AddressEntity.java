/*
 * Delivery-address record. Text fields default to "". itemID and parem can only be read, while the
 * contact, zip, default flag and the province, city and district id/name pairs have setters, so an
 * edited address keeps the itemID it was filled with.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A delivery address; parem is the query string that names it in an order call.
 */
public class AddressEntity extends BaseEntity {
    /**
     * No setter: an address built in code keeps "" here until filled from data.
     */
    private String itemID = "";
    private String name = "";
    private String mobile = "";
    private String address = "";
    private String zip = "";
    /**
     * A string flag, not a boolean. Tests need equals against the expected text, and "" means
     * unset.
     */
    private String isDefault = "";
    /**
     * Each area is stored as an id and a name with separate setters. Changing one without the
     * other leaves them describing different places, so update both together.
     */
    private String provinceID = "";
    private String provinceName = "";
    private String cityID = "";
    private String cityName = "";
    private String districtsID = "";
    private String districtsName = "";
    /**
     * Read-only and "" unless the data supplies it, so a newly built address has no query string
     * to name it.
     */
    private String parem = "";

    public String getItemID() {
        return itemID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictsID() {
        return districtsID;
    }

    public void setDistrictsID(String districtsID) {
        this.districtsID = districtsID;
    }

    public String getDistrictsName() {
        return districtsName;
    }

    public void setDistrictsName(String districtsName) {
        this.districtsName = districtsName;
    }

    public String getParem() {
        return parem;
    }
}
