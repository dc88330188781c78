package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The app's own base module: starting screens from anything that has a context. */
public interface ActivityAction {

    Context getContext();

    void startActivity(Intent intent);

    default void startActivity(Class<? extends Activity> clazz) {
        // Builds an explicit intent from getContext, so implementers only supply a context and
        // startActivity(Intent).
        startActivity(new Intent(getContext(), clazz));
    }
}
