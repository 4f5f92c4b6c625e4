// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.ui.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of the SDK's own feed screens. The stand-in has no screens; it keeps the options.
 */
public class NNewsFeedsUI {
    private static Map<String, Object> customConfigure = new HashMap<>();

    public static void setCustomConfigure(Map<String, Object> configure) {
        customConfigure = configure == null ? new HashMap<String, Object>() : new HashMap<>(configure);
    }
}
