package com.ralvotix.menu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
