package com.ralteto.flygaokao.my.Entity;

/**
 * 中考成绩实体类
 */
public class MiddleScoreEntity extends ScoreEntity {

}
