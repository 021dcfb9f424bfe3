package com.evdavo.dev.memo01;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
