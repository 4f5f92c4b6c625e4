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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the feed from the data file youliao/feed.json on the classpath:
 * {"channels": [{"channelId": ..., "news": [item, ...]}]}, each item holding the fields of
 * NNFNewsInfo and NNFNewsDetails. Results are posted to the main thread.
 */
public class NNewsFeedsSDK {
    public static final String FEED_FILE = "youliao/feed.json";
    public static final int PAGE_SIZE = 10;

    private static NNewsFeedsSDK instance;

    // The stand-in's feed is open: the keys are kept but not checked.
    private String appKey;
    private String appSecret;
    private JSONArray channels;

    private NNewsFeedsSDK(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
    }

    /**
     * The SDK made by the last build(), null before.
     */
    public static NNewsFeedsSDK getInstance() {
        return instance;
    }

    public synchronized void switchAppInfo(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * One page (from 1) of the channel's items. singleItem 1 asks for pages of one item, any other
     * value for pages of PAGE_SIZE items.
     */
    public void loadNewsList(NNFChannelInfo channelInfo, int page, int singleItem, final NNFHttpRequestListener listener) {
        JSONArray news = channelInfo == null ? null : findChannel(channelInfo.channelId);
        if (news == null) {
            error(listener, 404, "channel not found: " + (channelInfo == null ? null : channelInfo.channelId));
            return;
        }
        if (page < 1) {
            error(listener, 400, "bad page: " + page);
            return;
        }
        int size = singleItem == 1 ? 1 : PAGE_SIZE;
        int from = (page - 1) * size;
        final NNFNews result = new NNFNews();
        result.infos = new ArrayList<>();
        for (int i = from; i < from + size && i < news.size(); i++) {
            result.infos.add(news.getJSONObject(i).toJavaObject(NNFNewsInfo.class));
        }
        result.hasMore = from + size < news.size();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpSuccessResponse(result);
            }
        });
    }

    /**
     * The item with infoId (and infoType, when one is given) in any channel.
     */
    public void loadNewsDetails(String infoType, String infoId, String producer, final NNFHttpRequestListener listener) {
        JSONObject item = findItem(infoType, infoId);
        if (item == null) {
            error(listener, 404, "news not found: " + infoId);
            return;
        }
        final NNFNewsDetails details = item.toJavaObject(NNFNewsDetails.class);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpSuccessResponse(details);
            }
        });
    }

    private JSONArray findChannel(String channelId) {
        JSONArray all = channels();
        for (int i = 0; i < all.size(); i++) {
            JSONObject channel = all.getJSONObject(i);
            if (TextUtils.equals(channel.getString("channelId"), channelId)) {
                return channel.getJSONArray("news");
            }
        }
        return null;
    }

    private JSONObject findItem(String infoType, String infoId) {
        JSONArray all = channels();
        for (int i = 0; i < all.size(); i++) {
            JSONArray news = all.getJSONObject(i).getJSONArray("news");
            for (int j = 0; j < news.size(); j++) {
                JSONObject item = news.getJSONObject(j);
                if (TextUtils.equals(item.getString("infoId"), infoId)
                        && (TextUtils.isEmpty(infoType) || infoType.equals(item.getString("infoType")))) {
                    return item;
                }
            }
        }
        return null;
    }

    // Read once, on first use.
    private synchronized JSONArray channels() {
        if (channels == null) {
            InputStream in = NNewsFeedsSDK.class.getClassLoader().getResourceAsStream(FEED_FILE);
            if (in == null) {
                throw new IllegalStateException(FEED_FILE + " is not on the classpath");
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                channels = JSON.parseObject(out.toString("UTF-8")).getJSONArray("channels");
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + FEED_FILE, e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return channels;
    }

    private static void error(final NNFHttpRequestListener listener, final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpErrorResponse(code, msg);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private Context context;
        private int logLevel;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Makes the SDK and keeps it as the one getInstance() returns.
         */
        public NNewsFeedsSDK build() {
            instance = new NNewsFeedsSDK(this);
            return instance;
        }
    }
}
