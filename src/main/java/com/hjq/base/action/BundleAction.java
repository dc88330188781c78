package com.hjq.base.action;

import android.os.Bundle;

/** The app's own base module: reads the extras a screen was started with. */
public interface BundleAction {

    Bundle getBundle();

    default String getString(String name) {
        Bundle bundle = getBundle();
        // No extras gives null instead of throwing.
        return bundle == null ? null : bundle.getString(name);
    }
}
