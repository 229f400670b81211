/*
 * Declares a score-package type that inherits everything from IndexgridEntity and adds no members.
 */
package com.ralteto.flygaokao.score.entity;

import com.ralteto.flygaokao.exam.entity.IndexgridEntity;

public class StudyFuncEntity extends IndexgridEntity {

}
