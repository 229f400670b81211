package com.ralteto.flygaokao.my.Entity;

/**
 * 高考成绩实体类
 */
public class HightScoreEntity extends ScoreEntity {

}
