// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.model;

import java.util.List;

/**
 * The full item: content is the article's HTML body, imgs the pictures (of a picset in order),
 * url the item's web address.
 */
public class NNFNewsDetails {
    public String infoType;
    public String title;
    public String source;
    public long publishTime;
    public String content;
    public String url;
    public List<NNFImageInfo> imgs;
}
