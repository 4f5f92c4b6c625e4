// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.model;

/**
 * A picture of a feed item: its address and caption.
 */
public class NNFImageInfo {
    public String url;
    public String note;
}
