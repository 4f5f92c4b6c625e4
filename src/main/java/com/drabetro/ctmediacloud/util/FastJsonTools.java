package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    // Parses json into a bean of cls; null for an empty body
    public static <T> T createJsonBean(String json, Class<T> cls) {
        // Malformed JSON throws fastjson's JSONException; nothing catches it here.
        return JSON.parseObject(json, cls);
    }
}
