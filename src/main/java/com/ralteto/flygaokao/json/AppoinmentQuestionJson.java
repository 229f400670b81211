/*
 * Extends DefaultJson with a list of AppointmentQuestionEntity under data and one extra text
 * field, defaultQuestion.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.AppointmentQuestionEntity;

import java.util.List;

public class AppoinmentQuestionJson extends DefaultJson {
    private List<AppointmentQuestionEntity> data;
    /**
     * When Gson reads a response that has no defaultQuestion key, this field stays null.
     */
    private String defaultQuestion;
    public String getDefaultQuestion() {
        return defaultQuestion;
    }
    public void setDefaultQuestion(String defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }
    public List<AppointmentQuestionEntity> getData() {
        return data;
    }
    public void setData(List<AppointmentQuestionEntity> data) {
        this.data = data;
    }
}
