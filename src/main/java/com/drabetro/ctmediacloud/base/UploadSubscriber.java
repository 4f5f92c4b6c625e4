package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * Callbacks of a file upload: progress (bytes sent of max), the server's answer, or the failure
 * (an HTTP error as a CmsException, like ErrorInfoSubscriber).
 */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    public abstract void onLoading(long reached, long max);

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        CmsException cms = CmsException.from(e);
        // Same rule as ErrorInfoSubscriber: only HTTP errors become a CmsException, with the body
        // read once here.
        onFailure(cms != null ? cms : e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
