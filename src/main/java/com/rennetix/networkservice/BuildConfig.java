package com.rennetix.networkservice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.rennetix.networkservice";
    public static final String BUILD_TYPE = "release";
}
