package com.ralteto.flygaokao.my;

/**
 * A menu entry of the "my" lists; the adapters take the list but draw fixed rows.
 */
public class MyEntity {
}
