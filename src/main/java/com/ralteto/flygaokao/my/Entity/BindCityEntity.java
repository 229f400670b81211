package com.ralteto.flygaokao.my.Entity;

/**
 * 绑定的地区实体类
 */
public class BindCityEntity extends ScoreEntity {

}
