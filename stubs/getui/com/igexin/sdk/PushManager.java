package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the push SDK (not served): there is no push server here, so nothing is registered or sent. */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {}

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {}

    /**
     * Does nothing here; the Getui SDK starts its push service.
     */
    public void initialize(Context context) {}

    /** @return false: no receipt can be sent */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
