package com.hjq.toast.config;

import com.hjq.toast.ToastParams;

/** Replacement for the Toaster library (not served): returns true to stop a toast from showing. */
public interface IToastInterceptor {

    boolean intercept(ToastParams params);
}
