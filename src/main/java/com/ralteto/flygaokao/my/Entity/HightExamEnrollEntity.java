package com.ralteto.flygaokao.my.Entity;

/**
 * 高考报名实体类
 */
public class HightExamEnrollEntity  extends ScoreEntity{

}
