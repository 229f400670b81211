package com.ralteto.flygaokao.my.Entity;

/**
 * 小学成绩实体类
 */
public class SmallScoreEntity extends ScoreEntity {

}
