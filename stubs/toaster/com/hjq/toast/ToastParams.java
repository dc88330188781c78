package com.hjq.toast;

import com.hjq.toast.config.IToastStyle;

/** Replacement for the Toaster library (not served): one toast, as the interceptor sees it. */
public final class ToastParams {

    public CharSequence text;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG */
    public int duration;

    public IToastStyle<?> style;
}
