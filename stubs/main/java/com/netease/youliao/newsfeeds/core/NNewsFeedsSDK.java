// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Serves the feed of youliao/feed.json on the classpath: {"channels": [{"channelId": ...,
 * "news": [item, ...]}]}, items holding the fields of NNFNewsInfo and NNFNewsDetails. Results are
 * posted to the main thread. The stand-in's feed is open: the keys are not checked.
 */
public class NNewsFeedsSDK {
    public static final int PAGE_SIZE = 10;

    private static NNewsFeedsSDK instance;
    private JSONArray channels;

    /** The SDK made by the last build(), null before. */
    public static NNewsFeedsSDK getInstance() {
        return instance;
    }

    public void switchAppInfo(String appKey, String appSecret) {
    }

    /** One page (from 1) of the channel's items; singleItem 1 asks for pages of one item, else PAGE_SIZE. */
    public void loadNewsList(NNFChannelInfo channelInfo, int singleItem, int page, NNFHttpRequestListener listener) {
        for (JSONObject channel : channels().toJavaList(JSONObject.class)) {
            if (TextUtils.equals(channel.getString("channelId"), channelInfo.channelId) && page > 0) {
                JSONArray news = channel.getJSONArray("news");
                int size = singleItem == 1 ? 1 : PAGE_SIZE;
                NNFNews result = new NNFNews();
                result.infos = new ArrayList<>();
                for (int i = (page - 1) * size; i < page * size && i < news.size(); i++) {
                    result.infos.add(news.getJSONObject(i).toJavaObject(NNFNewsInfo.class));
                }
                result.hasMore = page * size < news.size();
                reply(listener, result, 0, null);
                return;
            }
        }
        reply(listener, null, 404, "no page " + page + " of channel " + channelInfo.channelId);
    }

    /** The item with infoId (and infoType, when one is given) in any channel. */
    public void loadNewsDetails(String infoType, String infoId, String producer, NNFHttpRequestListener listener) {
        for (JSONObject channel : channels().toJavaList(JSONObject.class)) {
            for (JSONObject item : channel.getJSONArray("news").toJavaList(JSONObject.class)) {
                if (TextUtils.equals(item.getString("infoId"), infoId)
                        && (TextUtils.isEmpty(infoType) || infoType.equals(item.getString("infoType")))) {
                    reply(listener, item.toJavaObject(NNFNewsDetails.class), 0, null);
                    return;
                }
            }
        }
        reply(listener, null, 404, "news not found: " + infoId);
    }

    private synchronized JSONArray channels() {
        if (channels == null) {
            Scanner in = new Scanner(getClass().getClassLoader().getResourceAsStream("youliao/feed.json"), "UTF-8");
            channels = JSON.parseObject(in.useDelimiter("\\A").next()).getJSONArray("channels");
            in.close();
        }
        return channels;
    }

    private static void reply(final NNFHttpRequestListener listener, final Object result, final int code,
                              final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onHttpSuccessResponse(result);
                } else {
                    listener.onHttpErrorResponse(code, msg);
                }
            }
        });
    }

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            return this;
        }

        /** Makes the SDK and keeps it as the one getInstance() returns. */
        public NNewsFeedsSDK build() {
            instance = new NNewsFeedsSDK();
            return instance;
        }
    }
}
