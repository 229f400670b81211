/*
 * A distinct type with exactly the members of InformationContentEntity.
 */
package com.ralteto.flygaokao.exam.entity;

public class ServiceNewsEntity extends InformationContentEntity {
}
