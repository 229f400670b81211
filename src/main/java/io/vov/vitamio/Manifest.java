package io.vov.vitamio;

/**
 * Declares the JPush message permission name as a constant string.
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.ralteto.flygaokao.permission.JPUSH_MESSAGE";
	}
}
