package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.HttpRequest;

/** Replacement for the EasyHttp library (not served): starts a request tied to a lifecycle owner. */
public final class EasyHttp {

    private EasyHttp() {}

    public static HttpRequest<?> post(LifecycleOwner owner) {
        return new HttpRequest<>(owner, "POST");
    }

    public static HttpRequest<?> get(LifecycleOwner owner) {
        return new HttpRequest<>(owner, "GET");
    }
}
