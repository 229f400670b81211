/*
 * Read-only goods-comment record. Every field defaults to "" and has only a getter. commentCount
 * is text, so it must be parsed before arithmetic.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * A goods comment (ExamNewsJson.commentData).
 */
public class CommentEntity extends BaseEntity {
    private String portrait = "";
    private String nickName = "";
    private String title = "";
    private String date = "";
    private String commentCount = "";

    public String getPortrait() {
        return portrait;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCommentCount() {
        return commentCount;
    }
}
