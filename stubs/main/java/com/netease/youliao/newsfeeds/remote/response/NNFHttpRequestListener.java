// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.remote.response;

/**
 * Result of a feed request, called back on the main thread. Success hands over NNFNews for a list
 * and NNFNewsDetails for a detail.
 */
public interface NNFHttpRequestListener {
    void onHttpSuccessResponse(Object result);

    void onHttpErrorResponse(int code, String msg);
}
