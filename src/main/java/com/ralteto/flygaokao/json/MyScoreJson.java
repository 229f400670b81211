/*
 * Extends DefaultJson with six text fields, each with a plain getter and setter and no logic tying
 * them together.
 */
package com.ralteto.flygaokao.json;

public class MyScoreJson extends DefaultJson {
    /**
     * All six fields start as "", so a key missing from the JSON reads back as "" instead of null.
     * The two score fields are text. Comparing or adding them needs a numeric parse, and that
     * parse fails on the "" default.
     */
    private String myScore = "",myScore2 = "",myKelei = "",myKeleiText = "",mntbText = "",notify="";

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getMntbText() {
        return mntbText;
    }

    public void setMntbText(String mntbText) {
        this.mntbText = mntbText;
    }

    public String getMyScore() {
        return myScore;
    }

    public void setMyScore(String myScore) {
        this.myScore = myScore;
    }

    public String getMyKelei() {
        return myKelei;
    }

    public void setMyKelei(String myKelei) {
        this.myKelei = myKelei;
    }

    public String getMyKeleiText() {
        return myKeleiText;
    }

    public void setMyKeleiText(String myKeleiText) {
        this.myKeleiText = myKeleiText;
    }

    public String getMyScore2() {
        return myScore2;
    }

    public void setMyScore2(String myScore2) {
        this.myScore2 = myScore2;
    }
}
