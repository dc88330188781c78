package com.zx.sdk.api;

/** Stand-in for the ZX device SDK of the push service (not served, native): nothing runs here. */
public final class ZXManager {

    private ZXManager() {}

    public static String getVersion() {
        return "stand-in";
    }
}
