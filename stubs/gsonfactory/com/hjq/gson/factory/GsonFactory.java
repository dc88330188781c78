package com.hjq.gson.factory;

/**
 * Replacement for the GsonFactory library (not served): holds the ParseExceptionCallback the app sets, the only
 * member the app calls.
 */
public final class GsonFactory {

    private static volatile ParseExceptionCallback sCallback;

    private GsonFactory() {}

    /**
     * Only stored, never called here; the library reports bad fields through it.
     */
    public static void setParseExceptionCallback(ParseExceptionCallback callback) {
        sCallback = callback;
    }
}
