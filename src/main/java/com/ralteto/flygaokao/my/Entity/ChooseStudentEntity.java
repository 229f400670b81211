package com.ralteto.flygaokao.my.Entity;

/**
 * 选择考生实体类
 */
public class ChooseStudentEntity extends ScoreEntity {

}
