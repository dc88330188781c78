package com.hjq.http.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for the EasyHttp library (not served): the parameters of one request; null values are left out. */
public final class HttpParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /** true when a value is a File: the body is then multipart */
    public boolean isMultipart() {
        for (Object value : mParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
