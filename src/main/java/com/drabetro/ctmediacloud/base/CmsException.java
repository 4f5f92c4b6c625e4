package com.drabetro.ctmediacloud.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import retrofit2.HttpException;

/**
 * A failed request: the HTTP status, the server's error body (info) and the original throwable.
 */
public class CmsException extends Exception {
    private final int code;
    private final String info;
    private final Throwable throwable;

    public CmsException(int code, String info, Throwable throwable) {
        super(info, throwable);
        this.code = code;
        this.info = info;
        this.throwable = throwable;
    }

    /**
     * Wraps an HTTP error status with its body; other failures give null.
     */
    public static CmsException from(Throwable e) {
        // Only an HttpException has a status and an error body; callers read null as a failure
        // without HTTP.
        if (!(e instanceof HttpException)) {
            return null;
        }
        HttpException http = (HttpException) e;
        String body = null;
        try {
            if (http.response() != null && http.response().errorBody() != null) {
                // If reading the body fails, info stays null but the status code is still kept.
                body = http.response().errorBody().string();
            }
        } catch (Exception ignored) {
        }
        return new CmsException(http.code(), body, e);
    }

    /**
     * The text to show for e: the "message" of the error body, the body itself when it is not
     * JSON, else the throwable's own message.
     */
    public static String messageOf(Throwable e) {
        // A CmsException is taken as it is, since from() would return null for it.
        CmsException cms = e instanceof CmsException ? (CmsException) e : from(e);
        if (cms != null && cms.info != null && cms.info.length() > 0) {
            return parseMessage(cms.info);
        }
        // toString() is the fallback when there is no message, so the result is never null.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public static String parseMessage(String info) {
        try {
            JSONObject obj = JSON.parseObject(info);
            // A body that parses but has no "message" string is returned whole.
            if (obj != null && obj.getString("message") != null) {
                return obj.getString("message");
            }
        } catch (Exception ignored) {
        }
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
