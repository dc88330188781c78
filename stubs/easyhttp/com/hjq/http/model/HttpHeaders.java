package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for the EasyHttp library (not served): the headers of one request; null values are left out. */
public final class HttpHeaders {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
