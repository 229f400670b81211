package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryAdEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryFuncEntity;

import java.util.List;

/**
 * Extends DefaultJson with five lists, each behind its own getter and setter. Field declarations
 * are spread between the methods, but Gson matches JSON keys by field name, so their order has no
 * effect. No list has an initializer, so a key missing from the response leaves its list null.
 */
public class DiscoveryJson  extends DefaultJson{


    /**
     * adBannerData and adData both hold DiscoveryAdEntity items but come from separate keys.
     * Filling one leaves the other untouched.
     */
    private List<DiscoveryAdEntity> adBannerData;
    private List<NotificationEntity> topicData;

    public List<DiscoveryAdEntity> getAdBannerData() {
        return adBannerData;
    }

    public void setAdBannerData(List<DiscoveryAdEntity> adBannerData) {
        this.adBannerData = adBannerData;
    }

    public List<NotificationEntity> getTopicData() {
        return topicData;
    }

    public void setTopicData(List<NotificationEntity> topicData) {
        this.topicData = topicData;
    }

    /**
     * data holds InformationEntity items, a different element type from the two ad lists above it.
     */
    private List<InformationEntity> data;

    public List<InformationEntity> getData() {
        return data;
    }

    public void setData(List<InformationEntity> data) {
        this.data = data;
    }
    private List<DiscoveryAdEntity> adData;

    public List<DiscoveryAdEntity> getAdData() {
        return adData;
    }

    public void setAdData(List<DiscoveryAdEntity> adData) {
        this.adData = adData;
    }

    /**
     * accessData holds DiscoveryFuncEntity, the same element type as DiscoveryFuncJson.data, so
     * one list shape serves both responses.
     */
    private List<DiscoveryFuncEntity> accessData;

    public List<DiscoveryFuncEntity> getAccessData() {
        return accessData;
    }

    public void setAccessData(List<DiscoveryFuncEntity> accessData) {
        this.accessData = accessData;
    }
}
