package com.belvaro.utopsp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
