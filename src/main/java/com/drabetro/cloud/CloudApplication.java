package com.drabetro.cloud;

import android.app.Application;

import com.drabetro.cloud.helpers.NewsDataManager;
import com.drabetro.cloud.helpers.RequestCacheManager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts what the screens expect started: the image loader, the response cache handed to the
 * network SDK, and the news data sources.
 */
public class CloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader is set up before any screen starts, since list rows and detail pages
        // display through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RequestCacheManager.getInstance().init(this);
        // The cache manager is initialised first, so the callback handed to the network SDK works
        // on a ready cache.
        CTMediaCloudRequest.getInstance().setCacheCallback(RequestCacheManager.getInstance().getCacheCallback());
        RequestCacheManager.getInstance().clearExpiredCache();
        NewsDataManager.getInstance().init(this);
        NewsDataManager.getInstance().updateConfig(this);
    }
}
