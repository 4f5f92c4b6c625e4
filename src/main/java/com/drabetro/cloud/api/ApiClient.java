/*
 * Sends form-style POST requests through one shared Retrofit client and delivers each response,
 * parsed into a caller-chosen class, to an RxJava Subscriber. The client uses a FastJson converter
 * and an RxJava call adapter, and its base URL comes from the "cms.base.url" system property,
 * falling back to a default. postUrlRequest logs the full URL with its query string, then
 * subscribes the caller's Subscriber and returns the Subscription wrapped in an OpenCmsClient.
 */
package com.drabetro.cloud.api;

import com.drabetro.cloud.utils.DatabaseUtils;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Created lazily by getInstance and shared by every caller that goes through it.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * The constructor is public, so other instances can be built beside the shared one. The base
     * URL property is read only here, so later changes to it do not affect an existing client.
     */
    public ApiClient() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("cms.base.url", "http://m-api.news.example/v2/"))
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Checks null once without the lock and again inside it, so two threads that both see null do
     * not each build a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * The request is subscribed on the io scheduler, but the map step comes after observeOn, so
     * reading and parsing the body run on the Android main thread before obs sees the bean.
     */
    public <T> OpenCmsClient postUrlRequest(String url, Params params, final Class<T> clazz, Subscriber<T> obs) {
        DatabaseUtils.log("postUrlData", "request:" + StringUtils.getUrlWithQueryString(url, params.getUrlParams()));
        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseBody, T>() {
                    @Override
                    public T call(ResponseBody responseBody) {
                        String s;
                        try {
                            // string() reads the whole body into memory; the finally block closes
                            // the body whether the read succeeded or failed.
                            s = responseBody.string();
                        } catch (IOException e) {
                            // Only the message is kept; throwing unchecked here lets Rx route the
                            // failure to obs.onError.
                            throw new RuntimeException(e.getMessage());
                        } finally {
                            responseBody.close();
                        }
                        T bean = null;
                        try {
                            // A parse failure becomes an error sent to obs, like a read failure.
                            bean = FastJsonTools.createJsonBean(s, clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e.getMessage());
                        }
                        return bean;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(obs);
        return new OpenCmsClient(subscription);
    }
}
