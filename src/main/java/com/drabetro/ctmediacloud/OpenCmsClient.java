package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * Handle of a request in flight; cancel() drops the request and its callbacks.
 */
public class OpenCmsClient {
    private Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancel() {
        // Unsubscribing twice is avoided; a handle built with null cancels nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
