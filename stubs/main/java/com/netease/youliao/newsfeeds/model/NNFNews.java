// Stand-in for the NetEase YouLiao news-feed SDK (not available).
package com.netease.youliao.newsfeeds.model;

import java.util.List;

/**
 * One page of a channel's feed; hasMore says whether a later page holds more items.
 */
public class NNFNews {
    public List<NNFNewsInfo> infos;
    public boolean hasMore;
}
