package com.ralteto.flygaokao.bean;

/**
 * Single row of common settings; its table being empty means the guide is shown.
 */
public class CommonBean extends BaseEntity {
}
