/*
 * Declares a score-package type that inherits everything from InformationContentEntity and adds no
 * members.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.exam.entity.InformationContentEntity;

public class StudyNewsEntity extends InformationContentEntity {

}
