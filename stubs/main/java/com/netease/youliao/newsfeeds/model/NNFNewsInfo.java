// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.model;

import java.util.List;

/**
 * One item of a feed list. infoType is "article", "picset" or "video"; publishTime is in
 * milliseconds.
 */
public class NNFNewsInfo {
    public String infoId;
    public String infoType;
    public String producer;
    public String title;
    public String summary;
    public String source;
    public long publishTime;
    public List<NNFImageInfo> thumbnails;
}
