package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request, in the order they were put.
 */
public class Params {
    /**
     * LinkedHashMap keeps the order of put in the form; putting a key again replaces its value in
     * place.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    // A null value is left out (a form field cannot be null)
    public Params put(String key, Object value) {
        if (value != null) {
            urlParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
