package com.ralteto.flygaokao.study.entity;

import com.ralteto.flygaokao.exam.entity.InformationContentEntity;

/**
 * 发现—资讯
 */
public class DiscoveryNewsEntity extends InformationContentEntity {
}
