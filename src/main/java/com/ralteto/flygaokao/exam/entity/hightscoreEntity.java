/*
 * Another empty subclass of ScoreEntity, adding no fields or methods of its own.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.my.Entity.ScoreEntity;

public class hightscoreEntity extends ScoreEntity {

}
