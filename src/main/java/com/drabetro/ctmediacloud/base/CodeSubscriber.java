package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Like CmsSubscriber, but an HTTP error status goes to onError(code, message); other failures
 * (no connection, unreadable body) still go to onFailure.
 */
public abstract class CodeSubscriber<T> extends CmsSubscriber<T> {

    public CodeSubscriber(Context context) {
        super(context);
    }

    public abstract void onError(int code, String msg);

    @Override
    public void onError(Throwable e) {
        // from() gives null for failures without HTTP, and that sends them to onFailure.
        CmsException cms = CmsException.from(e);
        if (cms != null) {
            // Passing cms reuses the body that from() read; a second read of the error body would
            // find it used up.
            onError(cms.getCode(), CmsException.messageOf(cms));
        } else {
            onFailure(CmsException.messageOf(e));
        }
    }
}
