/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): JSON to bean and
 * back through fastjson.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
