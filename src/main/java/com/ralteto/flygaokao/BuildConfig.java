package com.ralteto.flygaokao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
