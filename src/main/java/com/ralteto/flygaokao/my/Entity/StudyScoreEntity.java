package com.ralteto.flygaokao.my.Entity;

/**
 * 学习成绩实体类
 */
public class StudyScoreEntity extends ScoreEntity {

}
