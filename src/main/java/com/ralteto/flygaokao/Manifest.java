/*
 * Holds one custom permission-name string inside a nested permission class.
 */
package com.ralteto.flygaokao;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ralteto.flygaokao.permission.JPUSH_MESSAGE";
    }
}
