package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Replacement for the EasyHttp library (not served): turns a response into the listener's result,
 * and any failure into the Throwable the listener gets. Both run off the main thread.
 */
public interface IRequestHandler {

    /** type = the listener's type argument; a throw here ends in requestFail */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Throwable;

    Throwable requestFail(HttpRequest<?> httpRequest, Throwable throwable);
}
