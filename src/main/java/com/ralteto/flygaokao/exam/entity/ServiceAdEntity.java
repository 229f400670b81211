package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.ExamAdBean;

/**
 * 服务中的广告实体类
 */
public class ServiceAdEntity extends ExamAdBean {
}
