package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Hands failures over as throwables: an HTTP error becomes a CmsException whose getInfo() is the
 * server's error body; anything else is passed as it is.
 */
public abstract class ErrorInfoSubscriber<T> extends Subscriber<T> {
    protected Context context;

    public ErrorInfoSubscriber(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        CmsException cms = CmsException.from(e);
        // The error body is read here, once. onFailure may cast to CmsException only for HTTP
        // errors; other throwables arrive unwrapped.
        onFailure(cms != null ? cms : e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
