package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;

/** Replacement for the EasyHttp library (not served): the callbacks of one request, all on the main thread. */
public interface OnHttpListener<T> {

    default void onHttpStart(IRequestApi api) {}

    void onHttpSuccess(@NotNull T result);

    void onHttpFail(Throwable throwable);

    default void onHttpEnd(IRequestApi api) {}
}
