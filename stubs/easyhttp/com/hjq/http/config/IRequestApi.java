package com.hjq.http.config;

/** Replacement for the EasyHttp library (not served): one endpoint; its non-null fields are the request parameters. */
public interface IRequestApi {

    /** path appended to the server host */
    String getApi();
}
