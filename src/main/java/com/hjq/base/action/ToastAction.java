package com.hjq.base.action;

import com.hjq.toast.Toaster;

/** The app's own base module: toasts through Toaster. */
public interface ToastAction {

    default void toast(CharSequence text) {
        Toaster.show(text);
    }

    default void toast(int id) {
        Toaster.show(id);
    }

    /**
     * Overload for values that are neither text nor a resource id.
     */
    default void toast(Object object) {
        Toaster.show(object);
    }
}
