/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralteto.flygaokao.exam.entity;

public class IsCheck {

}
