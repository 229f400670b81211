package com.ralteto.flygaokao.study.entity;

import com.ralteto.flygaokao.bean.ExamAdBean;

/**
 * 发现页广告
 */
public class DiscoveryAdEntity extends ExamAdBean {
}
