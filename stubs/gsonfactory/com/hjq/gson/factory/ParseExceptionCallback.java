package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Replacement for the GsonFactory library (not served): told of each JSON value that did not fit its
 * type and was left out (null) instead of failing the whole parse.
 */
public interface ParseExceptionCallback {

    /** typeToken: the object type; fieldName: its field; jsonToken: what the JSON held */
    void onParseObjectException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);

    /** typeToken: the list type; fieldName: the field holding the list */
    void onParseListItemException(TypeToken<?> typeToken, String fieldName, JsonToken listItemJsonToken);

    /** typeToken: the map type; fieldName: the field holding the map */
    void onParseMapItemException(TypeToken<?> typeToken, String fieldName, String mapItemKey, JsonToken mapItemJsonToken);
}
