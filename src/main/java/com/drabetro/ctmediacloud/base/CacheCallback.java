package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * Response cache handed to the SDK by the app (CTMediaCloudRequest.setCacheCallback).
 */
public interface CacheCallback {
    // Emits the cached bean to obs, or an error when nothing is cached for url
    <T> void getCacheContent(String url, Class<T> tClass, Subscriber<T> obs);

    <T> void saveCacheContent(String url, T object);
}
