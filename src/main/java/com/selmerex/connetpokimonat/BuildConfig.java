package com.selmerex.connetpokimonat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
