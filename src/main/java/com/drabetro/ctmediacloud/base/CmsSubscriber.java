package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Turns a request's result into onSuccess, and any failure into onFailure with a readable
 * message (for an HTTP error, the message of the server's error body).
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {
    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    /**
     * Completion needs no callback because onNext has already delivered the result.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Every failure, HTTP or not, reaches onFailure as one string, and the status code is
        // dropped here.
        onFailure(CmsException.messageOf(e));
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
