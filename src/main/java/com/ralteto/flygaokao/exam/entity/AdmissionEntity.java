/*
 * Subclasses ScoreEntity unchanged, giving the same fields a separate type.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.my.Entity.ScoreEntity;

public class AdmissionEntity extends ScoreEntity {

}
