/*
 * Adds nothing to BaseEntity; it declares no fields or methods of its own.
 */
package com.ralteto.flygaokao.exam.entity;

import com.ralteto.flygaokao.bean.BaseEntity;

public class PostUserReplyEntity extends BaseEntity {

}
