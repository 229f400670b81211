package com.ralteto.flygaokao.my.Entity;

/**
 * 录取实体类
 */
public class LuquEntity extends ScoreEntity {

}
