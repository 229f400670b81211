/*
 * Holds a single permission-name string constant inside a nested permission class.
 */
package com.handmark.pulltorefresh.extras.listfragment;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ralteto.flygaokao.permission.JPUSH_MESSAGE";
    }
}
