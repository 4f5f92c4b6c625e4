/*
 * Builds Universal Image Loader display options for list images and caches one options object per
 * style key, so repeated calls with the same style return the same instance. STYLE_AVATAR is the
 * only special case: it gets the avatar placeholder and a circular displayer. Every other key gets
 * the plain image placeholder and a plain displayer, and each key is stored as its own cache
 * entry.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import ynurl.cxcn.com.R;

/**
 * Display options for list images, one set per list style.
 */
public class ImageOptionsUtils {
    /**
     * Avatar and account icons are drawn round.
     */
    public static final int STYLE_AVATAR = 9;

    /**
     * This cache is filled lazily by getListOptions. SparseArray is not thread-safe, so all access
     * goes through that synchronized method.
     */
    private static final SparseArray<DisplayImageOptions> OPTIONS = new SparseArray<DisplayImageOptions>();

    public static synchronized DisplayImageOptions getListOptions(int style) {
        DisplayImageOptions options = OPTIONS.get(style);
        if (options == null) {
            // The same placeholder is shown while loading, for an empty uri and on failure, so a
            // row never shows an empty slot.
            int placeholder = style == STYLE_AVATAR ? R.drawable.base_avatar_placeholder
                    : R.drawable.base_image_placeholder;
            // RGB_565 stores two bytes per pixel and no alpha, half the size of ARGB_8888, which
            // keeps the memory and disk caches smaller for list images.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(style == STYLE_AVATAR ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
                    .build();
            OPTIONS.put(style, options);
        }
        return options;
    }
}
