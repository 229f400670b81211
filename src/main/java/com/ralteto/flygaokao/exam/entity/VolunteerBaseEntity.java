/*
 * Holds a school name, a score with its type and text, and the line1, line3, line4 and line5
 * strings. All start empty and are read-only here. Scores and line values are text, so any numeric
 * comparison must parse them and handle the empty default.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class VolunteerBaseEntity extends BaseEntity {

    private String schoolName = "";
    private String score = "";
    private String scoreType = "";
    private String scoreText = "";
    private String line1 = "";
    private String line3 = "";
    private String line4 = "";
    private String line5 = "";

    public String getSchoolName() {
        return schoolName;
    }

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }

    public String getScoreText() {
        return scoreText;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine3() {
        return line3;
    }

    public String getLine4() {
        return line4;
    }

    public String getLine5() {
        return line5;
    }
}
