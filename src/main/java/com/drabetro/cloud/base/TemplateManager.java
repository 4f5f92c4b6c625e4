/*
 * Reads the template number, navigation type, the two gradient theme colours and the YouLiao id
 * and secret from the shared settings file. When a key is absent it falls back to the matching
 * DEFAULT_ constant, or to an empty string for the id and secret. Nothing in this class writes
 * these keys; it only reads them under the KEY_ names.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Template settings of the app (list template, theme colours, navigation type, YouLiao keys),
 * kept in the app settings with plain defaults.
 */
public class TemplateManager {
    public static final String KEY_TEMPLATES = "templates";
    public static final String KEY_NAV_TYPE = "nav_type";
    public static final String KEY_GRADIENT_START_COLOR = "gradient_start_color";
    public static final String KEY_GRADIENT_END_COLOR = "gradient_end_color";
    public static final String KEY_YOULIAO_APP_ID = "youliao_app_id";
    public static final String KEY_YOULIAO_APP_SECRET = "youliao_app_secret";

    public static final int DEFAULT_TEMPLATES = 1;
    public static final int DEFAULT_NAV_TYPE = 0;
    public static final int DEFAULT_GRADIENT_START_COLOR = 0xFF4FA3FF;
    public static final int DEFAULT_GRADIENT_END_COLOR = 0xFF2589FF;

    public static int getTemplates(Context context) {
        return prefs(context).getInt(KEY_TEMPLATES, DEFAULT_TEMPLATES);
    }

    public static int getNavType(Context context) {
        return prefs(context).getInt(KEY_NAV_TYPE, DEFAULT_NAV_TYPE);
    }

    /**
     * Start and end colour of the theme gradient; always two entries.
     */
    public static int[] getGradientThemeColor(Context context) {
        SharedPreferences prefs = prefs(context);
        // Each colour falls back on its own. If only the start colour is stored, the result is
        // {stored start, 0xFF2589FF}.
        return new int[]{prefs.getInt(KEY_GRADIENT_START_COLOR, DEFAULT_GRADIENT_START_COLOR),
                prefs.getInt(KEY_GRADIENT_END_COLOR, DEFAULT_GRADIENT_END_COLOR)};
    }

    public static String getYouLiaoAppId(Context context) {
        // An unset id or secret comes back as an empty string rather than null.
        return prefs(context).getString(KEY_YOULIAO_APP_ID, "");
    }

    public static String getYouLiaoAppSecret(Context context) {
        return prefs(context).getString(KEY_YOULIAO_APP_SECRET, "");
    }

    private static SharedPreferences prefs(Context context) {
        // This is the same file SharePreferenceHelper uses, so the key names here must not clash
        // with its keys.
        return SharePreferenceHelper.getPreferences(context);
    }
}
