/*
 * A distinct type with exactly the members of IndexgridEntity.
 */
package com.ralteto.flygaokao.exam.entity;

public class ServiceFuncEntity extends IndexgridEntity {
}
