/*
 * Mutable chat row filled through setters. Its strings start empty, so one never set reads as ""
 * rather than null, and type starts at 0.
 */
package com.ralteto.flygaokao.message;

/**
 * A chat row; type picks its layout (0 text sent, 2 and 3 image...).
 */
public class ChatEntity {
    /**
     * Defaults to 0, which the class comment assigns to sent text, so a row whose type is never
     * set takes that layout.
     */
    private int type;
    private String nickname = "";
    private String date = "";
    private String content = "";
    private String url = "";
    private String avator = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
