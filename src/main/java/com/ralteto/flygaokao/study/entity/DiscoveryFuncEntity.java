package com.ralteto.flygaokao.study.entity;

import com.ralteto.flygaokao.exam.entity.IndexgridEntity;

/**
 * 发现—功能区
 */
public class DiscoveryFuncEntity extends IndexgridEntity {
}
