/*
 * Subclasses VolunteerEntity unchanged, reusing all of its fields under its own type.
 */
package com.ralteto.flygaokao.exam.entity;

public class ArtinformnationEntity extends VolunteerEntity {

}
