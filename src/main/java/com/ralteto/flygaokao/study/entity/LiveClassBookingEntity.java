/*
 * Booking record for a live class that declares nothing beyond what BaseEntity provides.
 */
package com.ralteto.flygaokao.study.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class LiveClassBookingEntity extends BaseEntity {
}
