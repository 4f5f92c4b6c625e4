/*
 * Caches request responses as JSON text in a local table keyed by request URL and exposes them to
 * the network layer through a CacheCallback. The class is a singleton whose init must run before
 * any cache call, because it supplies the context and DbHelper used by every database step.
 * Loading and saving run on the io scheduler, and loads deliver their result on the main thread.
 * clearExpiredCache removes rows whose creation time is more than seven days old.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import com.drabetro.cloud.db.DatabaseManager;
import com.drabetro.cloud.db.DbHelperHolder;
import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.cmstopcloud.librarys.db.DbHelper;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestCacheManager {
    private static RequestCacheManager instance;
    private DbHelper<RequestCacheEntity> cache;
    private Context context;

    public static RequestCacheManager getInstance() {
        if (instance == null) {
            instance = new RequestCacheManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        cache = new DbHelperHolder<>(context);
    }

    /**
     * The returned callback always routes to the singleton through getInstance, not to the object
     * that created it.
     */
    public CacheCallback getCacheCallback() {
        return new CacheCallback() {
            @Override
            public <T> void getCacheContent(String url, Class<T> tClass, rx.Subscriber<T> obs) {
                getInstance().loadCache(url, tClass, obs);
            }

            @Override
            public <T> void saveCacheContent(String url, T object) {
                getInstance().saveCache(url, object);
            }
        };
    }

    /**
     * The subscriber gets onError when no row matches the URL. Otherwise it gets exactly one
     * onNext, which is null if the stored JSON cannot be parsed. onCompleted is never signalled.
     */
    private <T> void loadCache(final String url, final Class<T> clazz, rx.Subscriber<T> obs) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emit((rx.Subscriber) subscriber);
            }

            public void emit(rx.Subscriber<? super T> sub) {
                RequestCacheEntity entity = queryCache(url);
                if (entity == null) {
                    sub.onError(new Throwable());
                    return;
                }
                T result = null;
                try {
                    result = FastJsonTools.createJsonBean(entity.getContent(), clazz);
                } catch (Exception ignored) {

                }
                sub.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(obs);
    }

    /**
     * Serialisation runs off the main thread, and if it fails an empty string is stored for the
     * URL. The subscriber ignores every signal, so the caller gets no result or error.
     */
    private <T> void saveCache(final String url, final T object) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emit((rx.Subscriber) subscriber);
            }

            public void emit(rx.Subscriber<? super Object> sub) {
                String result = "";
                try {
                    result = FastJsonTools.createJsonString(object);
                } catch (Exception ignored) {
                }
                storeCache(url, result);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    // Removes cache entries created more than seven days ago
    public void clearExpiredCache() {
        // Seven days in milliseconds is 7*24*60*60*1000 = 604,800,000. This is computed in int
        // arithmetic, where it fits below Integer.MAX_VALUE, and then subtracted from the current
        // time.
        final long expiredTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emit((rx.Subscriber) subscriber);
            }

            public void emit(rx.Subscriber<? super Object> sub) {
                // The cut-off is passed as a decimal string to the created_date comparison.
                deleteCacheBefore(expiredTime + "");
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Rows with created_date at or before the cut-off are removed, so a row exactly seven days old
     * is deleted too.
     */
    private void deleteCacheBefore(String expiredTime) {
        DatabaseManager.getInstance(context).delete(cache, RequestCacheEntity.class,
                " where created_date <= ? ", new String[]{expiredTime});
    }

    private RequestCacheEntity queryCache(String url) {
        List<RequestCacheEntity> entityList = DatabaseManager.getInstance(context).query(cache, RequestCacheEntity.class,
                "request_caches", " where url = ?", new String[]{url});
        // When several rows share the URL, only the first one returned is used.
        if (entityList != null && entityList.size() > 0) {
            return entityList.get(0);
        }
        return null;
    }

    private void storeCache(String url, String content) {
        RequestCacheEntity entity = new RequestCacheEntity();
        entity.setUrl(url);
        entity.setContent(content);
        // clearExpiredCache later compares against this creation time in milliseconds.
        entity.setCreated_date(System.currentTimeMillis());
        boolean exist = DatabaseManager.getInstance(context).exists(cache, RequestCacheEntity.class,
                "request_caches", " where url = ? ", new String[]{url});
        // Existing rows for the URL are deleted before the insert, so a saved response replaces
        // the previous one rather than adding to it.
        if (exist) {
            DatabaseManager.getInstance(context).delete(cache, RequestCacheEntity.class,
                    " url = ? ", new String[]{url});
        }
        DatabaseManager.getInstance(context).insert(cache, entity);
    }
}
