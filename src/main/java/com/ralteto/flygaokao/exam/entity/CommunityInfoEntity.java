/*
 * Carries one community item's display data as seven read-only strings (title, description, image,
 * param, item ID, reply and read), each starting empty rather than null, on top of whatever
 * BaseEntity holds.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class CommunityInfoEntity extends BaseEntity {

    private String title = "";
    private String description = "";
    private String image = "";
    private String param = "";
    private String itemID = "";
    private String reply = "";
    private String read = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getParam() {
        return param;
    }

    public String getItemID() {
        return itemID;
    }

    public String getReply() {
        return reply;
    }

    public String getRead() {
        return read;
    }
}
