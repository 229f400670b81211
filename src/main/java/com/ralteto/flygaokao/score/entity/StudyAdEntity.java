/*
 * Declares a score-package type that inherits everything from ExamAdBean and adds no members.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.bean.ExamAdBean;

public class StudyAdEntity extends ExamAdBean {

}
