/*
 * Holds one post record: String fields, two int counters and an int flag, plus a list of nested
 * PostUserReplyEntity entries. The Strings and the list start null, while the ints start at 0. A
 * fresh instance therefore reads as unpraised with zero counts.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

import java.util.List;

public class PostUserEntity extends BaseEntity {


    private String reversionID;
    private String subjectDetailID;
    private String reversionContent;
    private String reversionPersonalID;
    /**
     * The time is kept as a String, so ordering posts by it compares text. That matches time order
     * only when every value uses one fixed-width format.
     */
    private String reversionDateTime;
    private String nickname;
    private String photo;
    /**
     * praiseCount and comments are independent of the nested list. Nothing here updates comments
     * when reversionInReversion changes, so comments can differ from the list size.
     */
    private int praiseCount;
    private int comments;
    /**
     * Stored as an int with no check, so values other than 0 and 1 are kept as given.
     */
    private int praiseFlag; // 0:未赞 1：已赞

    /**
     * This list has no initializer and stays null until setReversionInReversion runs, so iterating
     * it needs a null check first.
     */
    private List<PostUserReplyEntity> reversionInReversion;

    public String getReversionID() {
        return reversionID;
    }

    public void setReversionID(String reversionID) {
        this.reversionID = reversionID;
    }

    public String getSubjectDetailID() {
        return subjectDetailID;
    }

    public void setSubjectDetailID(String subjectDetailID) {
        this.subjectDetailID = subjectDetailID;
    }

    public String getReversionContent() {
        return reversionContent;
    }

    public void setReversionContent(String reversionContent) {
        this.reversionContent = reversionContent;
    }

    public String getReversionPersonalID() {
        return reversionPersonalID;
    }

    public void setReversionPersonalID(String reversionPersonalID) {
        this.reversionPersonalID = reversionPersonalID;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public List<PostUserReplyEntity> getReversionInReversion() {
        return reversionInReversion;
    }

    public void setReversionInReversion(
            List<PostUserReplyEntity> reversionInReversion) {
        this.reversionInReversion = reversionInReversion;
    }

    public String getReversionDateTime() {
        return reversionDateTime;
    }

    public void setReversionDateTime(String reversionDateTime) {
        this.reversionDateTime = reversionDateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
