package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.AppointmentEntity;

import java.util.List;

/**
 * Extends DefaultJson with a list of AppointmentEntity under data and four text fields, each with
 * a getter and setter. Under Gson's default naming every field matches a JSON key of the same
 * name.
 */
public class AppintmentJson extends DefaultJson {

    private List<AppointmentEntity> data;
    /**
     * All four are Strings, including isSuccess. Gson's String adapter stores a JSON boolean or
     * number here in its text form, for example true becomes "true". A caller must therefore
     * compare text, not test a flag.
     */
    private String meetingAddress,isSuccess,meetingTime,mobile;

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<AppointmentEntity> getData() {
        return data;
    }

    public void setData(List<AppointmentEntity> data) {
        this.data = data;
    }


}
