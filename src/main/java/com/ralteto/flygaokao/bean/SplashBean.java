package com.ralteto.flygaokao.bean;

/**
 * Single row of the splash screen; its table being empty means the guide is shown.
 */
public class SplashBean extends BaseEntity {
}
