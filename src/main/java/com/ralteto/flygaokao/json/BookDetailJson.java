/*
 * Extends DefaultJson with a list of InformationEntity under data and ten text fields, each with a
 * plain getter and setter. Every field starts non-null: the list starts empty and each String
 * starts as "".
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.InformationEntity;

import java.util.ArrayList;
import java.util.List;

public class BookDetailJson extends DefaultJson{
    /**
     * The list starts as an empty ArrayList, so getData returns null only if setData(null) was
     * called or Gson read an explicit null. When Gson builds this object through its no-argument
     * constructor and the data key is absent, the empty list stays.
     */
    private List<InformationEntity> data = new ArrayList<>();
    /**
     * Every field below defaults to "". A key missing from the JSON therefore reads back as "",
     * not null.
     */
    private String itemID = "";
    private String title = "";
    private String image = "";
    /**
     * visitCount, downloadCount, needPoint and accountPoint are counts held as text. Any
     * arithmetic or comparison on them needs a numeric parse first, which fails on the "" default.
     */
    private String visitCount = "";
    private String downloadCount = "";
    private String param = "";
    private String isDownload= "";
    private String needPoint = "";
    private String accountPoint = "";
    private String bookIntro = "";

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public List<InformationEntity> getData() {
        return data;
    }

    public void setData(List<InformationEntity> data) {
        this.data = data;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getNeedPoint() {
        return needPoint;
    }

    public void setNeedPoint(String needPoint) {
        this.needPoint = needPoint;
    }

    public String getAccountPoint() {
        return accountPoint;
    }

    public void setAccountPoint(String accountPoint) {
        this.accountPoint = accountPoint;
    }
}
