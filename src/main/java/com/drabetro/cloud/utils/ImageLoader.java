package com.drabetro.cloud.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's entry to Universal Image Loader.
 */
public class ImageLoader {

    /**
     * Callable before start-up has configured the loader; url, view and options are passed through
     * unchanged.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Loading before start-up configured the loader falls back to the default configuration.
        if (!loader.isInited()) {
            // The application context keeps the process-wide loader from holding on to the view's
            // activity.
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView, options);
    }
}
