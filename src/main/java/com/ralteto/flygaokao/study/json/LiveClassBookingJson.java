/*
 * Response object that carries a live class's image, its introduction text and a list of booking
 * entities, read through getters only; none of the three fields has a default, so any left unset
 * reads as null.
 */
package com.ralteto.flygaokao.study.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.study.entity.LiveClassBookingEntity;

import java.util.List;

/**
 * getVideoDetail for a live class: its picture, introduction and bookings.
 */
public class LiveClassBookingJson extends DefaultJson {
    private String image;
    private String videoIntro;
    private List<LiveClassBookingEntity> data;

    public String getImage() {
        return image;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public List<LiveClassBookingEntity> getData() {
        return data;
    }
}
