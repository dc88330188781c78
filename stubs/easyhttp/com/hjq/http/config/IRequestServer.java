package com.hjq.http.config;

/** Replacement for the EasyHttp library (not served): the server every request goes to. */
public interface IRequestServer {

    /** scheme, host and optional base path; the request URL is this plus IRequestApi.getApi() */
    String getHost();
}
