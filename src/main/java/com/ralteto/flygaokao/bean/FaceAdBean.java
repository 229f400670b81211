package com.ralteto.flygaokao.bean;

/**
 * 广告数据
 * 
 * @see ExamAdBean
 *
 */
public class FaceAdBean extends ExamAdBean {

}
