package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber for requests the screen makes on its own (no user action); same callbacks.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    /**
     * Adds nothing; the type alone marks the request as a background one.
     */
    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
