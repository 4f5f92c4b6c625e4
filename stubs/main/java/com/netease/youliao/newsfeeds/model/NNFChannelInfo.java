// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.model;

/**
 * The channel a list is asked for. The stand-in finds the channel by channelId alone.
 */
public class NNFChannelInfo {
    public String channelId;
    public int channelType;
    public int bannerType;
}
