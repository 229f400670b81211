/*
 * One envelope type serves two answer shapes: list answers fill data and top, and a single-video
 * answer fills the scalar fields from itemID to isFavorite. Which part is set depends on the call,
 * so a caller reads only the part its call returns, and the others stay null.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.VideoEntity;

import java.util.List;

/**
 * Video lists (data, top) and the fields of one video (getVideoDetail).
 */
public class VideoJson extends DefaultJson {
    private List<VideoEntity> data;
    private List<VideoEntity> top;
    private String itemID;
    private String title;
    private String createDate;
    private String videoDuration;
    private String videoIntro;
    private String videoAddress;
    private String webUrl;
    /**
     * A string, not a boolean; nothing here interprets it, so the caller compares its text.
     */
    private String isFavorite;

    public List<VideoEntity> getData() {
        return data;
    }

    public List<VideoEntity> getTop() {
        return top;
    }

    public String getItemID() {
        return itemID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getIsFavorite() {
        return isFavorite;
    }
}
