package com.hjq.base.action;

import android.view.View;

/** The app's own base module: one click handler for several views. */
public interface ClickAction extends View.OnClickListener {

    default void setOnClickListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so views absent from a layout can be passed.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    default void onClick(View view) {}
}
