/*
 * Adds the fields of one post to DefaultJson's status, code and message: text, one picture string,
 * praise and reply counts, circle and author names, a list of picture entries and the replies.
 * Nothing here assigns these fields, so one absent from the answer stays null, or 0 for the two
 * counts.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.CardInfoCommentsEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;

import java.util.List;

/**
 * A topic post (getTopicDetail) with its replies in data.
 */
public class CardInfoJson extends DefaultJson {
    private String content;
    private String image;
    private int praiseCount;
    private int replyCount;
    private String circleName;
    private String nickName;
    private List<InformationTagEntity> imageData;
    private List<CardInfoCommentsEntity> data;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getNickName() {
        return nickName;
    }

    public List<InformationTagEntity> getImageData() {
        return imageData;
    }

    public List<CardInfoCommentsEntity> getData() {
        return data;
    }
}
