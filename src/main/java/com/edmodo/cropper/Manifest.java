/*
 * Holds one custom permission-name string, nested in a permission class.
 */
package com.edmodo.cropper;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ralteto.flygaokao.permission.JPUSH_MESSAGE";
    }
}
