package com.ralteto.flygaokao.activityzone.adapter;

/**
 * 招生咨询第二层adapter
 */
public class MovesConsultationUniversityAdapter {
}
