package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Replacement for the Toaster library (not served): the view of a toast. The text goes into the view
 * itself when it is a TextView, else into its child with id android.R.id.message.
 */
public interface IToastStyle<V extends View> {

    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }
}
