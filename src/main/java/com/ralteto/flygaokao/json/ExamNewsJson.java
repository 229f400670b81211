/*
 * Extends DefaultJson with seven lists, each read by a JSON key of the same name under Gson's
 * default naming. Fields and accessors are interleaved, which has no effect on mapping. No list
 * has an initializer, so any key the response omits leaves that list null, and a caller must
 * null-check each getter separately.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.NotificationEntity;
import com.ralteto.flygaokao.score.entity.CommentEntity;

import java.util.List;

public class ExamNewsJson extends DefaultJson {

    /**
     * adBannerData and adData share the element type ExamAdBean but are filled from different
     * keys. A response that sends only one of them leaves the other null.
     */
    private List<ExamAdBean> adBannerData;
    private List<CommentEntity> commentData;
    /**
     * itemData uses InformationTagEntity, the same element type as InformationTagJson.data.
     */
    private List<InformationTagEntity> itemData;

    public List<InformationTagEntity> getItemData() {
        return itemData;
    }

    public void setItemData(List<InformationTagEntity> itemData) {
        this.itemData = itemData;
    }

    public List<ExamAdBean> getAdBannerData() {
        return adBannerData;
    }

    public void setAdBannerData(List<ExamAdBean> adBannerData) {
        this.adBannerData = adBannerData;
    }

    public List<CommentEntity> getCommentData() {
        return commentData;
    }

    public void setCommentData(List<CommentEntity> commentData) {
        this.commentData = commentData;
    }

    /**
     * data holds InformationEntity, while accessData further down holds IndexgridEntity, matching
     * the element type of ExamFuncJson.data.
     */
    private List<InformationEntity> data;

    public List<InformationEntity> getData() {
        return data;
    }

    public void setData(List<InformationEntity> data) {
        this.data = data;
    }
    private List<ExamAdBean> adData;

    public List<ExamAdBean> getAdData() {
        return adData;
    }

    public void setAdData(List<ExamAdBean> adData) {
        this.adData = adData;
    }

    private List<IndexgridEntity> accessData;

    public List<IndexgridEntity> getAccessData() {
        return accessData;
    }

    public void setAccessData(List<IndexgridEntity> accessData) {
        this.accessData = accessData;
    }

    /**
     * topicData uses NotificationEntity, the same element type as DiscoveryJson.topicData and
     * NotificationJson.data.
     */
    private List<NotificationEntity> topicData;

    public List<NotificationEntity> getTopicData() {
        return topicData;
    }

    public void setTopicData(List<NotificationEntity> topicData) {
        this.topicData = topicData;
    }
}
