/*
 * Maps the NetEase feed's models onto NewItem, MenuListEntity, NewsDetailEntity and
 * GalleryDeailEntity. It derives the CMS app id from the feed type, keeps only non-empty image
 * urls and formats times as local "yyyy-MM-dd HH:mm". List items keep the feed's id, type and
 * producer, which isYouLiaoNews checks to tell feed items apart. The detail conversion pairs the
 * tapped list item with the fetched details and reuses the item's summary, thumb and app id.
 * resolveAppInfo stands apart and resolves string-resource references.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.netease.youliao.newsfeeds.model.NNFImageInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns NetEase YouLiao feed results into the app's own list and detail entities.
 */
public class YouLiaoUtils {
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_PICSET = "picset";
    public static final String TYPE_VIDEO = "video";

    private static final String STRING_REF = "@string/";

    /**
     * A template value may name an app string resource ("@string/name"); that is looked up,
     * any other value is used as it is. null and unknown names give "".
     */
    public static String resolveAppInfo(Context context, String value) {
        if (value == null) {
            return "";
        }
        // Trimmed first, so " @string/app_name " is still looked up; the resource name is
        // everything after the prefix.
        value = value.trim();
        if (value.startsWith(STRING_REF)) {
            // getIdentifier returns 0 for an unknown name, which the next line turns into "".
            int id = context.getResources().getIdentifier(value.substring(STRING_REF.length()), "string",
                    context.getPackageName());
            return id == 0 ? "" : context.getString(id);
        }
        return value;
    }

    /**
     * One feed page as a news list page; rows show one picture, or three for a picset that has them.
     */
    public static MenuListEntity convertNewsList(Context context, NNFNews news) {
        MenuListEntity entity = new MenuListEntity();
        List<NewItem> items = new ArrayList<>();
        // A null page or null infos gives an empty list rather than null, and a null page also
        // gives nextpage false.
        if (news != null && news.infos != null) {
            for (NNFNewsInfo info : news.infos) {
                items.add(convertNewsItem(info));
            }
        }
        entity.setLists(items);
        // hasMore becomes nextpage, which the list fragment uses to decide whether further pages
        // may load.
        entity.setNextpage(news != null && news.hasMore);
        return entity;
    }

    private static NewItem convertNewsItem(NNFNewsInfo info) {
        NewItem item = new NewItem();
        // contentid and siteid stay unset; the info id, type and producer are what isYouLiaoNews
        // looks for.
        item.setInfoid(info.infoId);
        item.setInfotype(info.infoType);
        item.setProducer(info.producer);
        item.setAppid(appIdOf(info.infoType));
        item.setTitle(info.title);
        item.setSummary(info.summary);
        item.setSource(info.source);
        item.setPublished(formatTime(info.publishTime));
        List<String> thumbs = urls(info.thumbnails);
        // The first usable picture becomes the single thumb. An item with no pictures keeps thumb
        // null but still gets an empty thumbs list.
        if (!thumbs.isEmpty()) {
            item.setThumb(thumbs.get(0));
        }
        item.setThumbs(thumbs);
        // Example: a picset with 3 or more usable pictures gets the gallery row. A picset with 2,
        // or any article or video, gets the right-picture row.
        item.setStyle(TYPE_PICSET.equals(info.infoType) && thumbs.size() >= 3
                ? FiveNewsItemUtils.STYLE_GALLERY : FiveNewsItemUtils.STYLE_RIGHT_PIC);
        return item;
    }

    /**
     * Feed items carry the feed's own type, id and producer.
     */
    public static boolean isYouLiaoNews(NewItem item) {
        return item != null && !TextUtils.isEmpty(item.getInfotype()) && !TextUtils.isEmpty(item.getInfoid())
                && !TextUtils.isEmpty(item.getProducer());
    }

    public static NewsDetailEntity convertNewsDetail(NewItem item, NNFNewsDetails details) {
        NewsDetailEntity entity = new NewsDetailEntity();
        // A nonzero app id on the list item wins; otherwise the detail's own type decides, so
        // "video" gives 4.
        entity.setAppid(item.getAppid() != 0 ? item.getAppid() : appIdOf(details.infoType));
        entity.setTitle(details.title);
        // Summary and thumb come from the list item, not from the details.
        entity.setSummary(item.getSummary());
        entity.setThumb(item.getThumb());
        entity.setSource(details.source);
        entity.setPublished(formatTime(details.publishTime));
        entity.setContent(details.content);
        entity.setUrl(details.url);
        // Share address and page address are the same feed url.
        entity.setShareurl(details.url);
        return entity;
    }

    public static GalleryDeailEntity convertGalleryDetail(NewItem item, NNFNewsDetails details) {
        GalleryDeailEntity entity = new GalleryDeailEntity();
        entity.setTitle(details.title);
        entity.setShareurl(details.url);
        List<GalleryDeailEntity.Picture> pictures = new ArrayList<>();
        if (details.imgs != null) {
            // Each feed image becomes one picture with its url and note, in feed order; null imgs
            // gives an empty list.
            for (NNFImageInfo img : details.imgs) {
                GalleryDeailEntity.Picture picture = new GalleryDeailEntity.Picture();
                picture.setImage(img.url);
                picture.setNote(img.note);
                pictures.add(picture);
            }
        }
        entity.setPictures(pictures);
        return entity;
    }

    // CMS app ids: 1 article, 2 gallery, 4 video
    private static int appIdOf(String infoType) {
        if (TYPE_PICSET.equals(infoType)) return 2;
        if (TYPE_VIDEO.equals(infoType)) return 4;
        // Any other type, including null or an unknown one, counts as an article.
        return 1;
    }

    private static List<String> urls(List<NNFImageInfo> images) {
        List<String> urls = new ArrayList<>();
        if (images != null) {
            for (NNFImageInfo img : images) {
                // Images without a url are dropped, so an index into thumbs need not match the
                // same index in the feed's images.
                if (!TextUtils.isEmpty(img.url)) urls.add(img.url);
            }
        }
        return urls;
    }

    private static String formatTime(long millis) {
        // Zero or negative times give "" rather than a 1970 date.
        if (millis <= 0) return "";
        // A new formatter on each call keeps this free of shared state, since SimpleDateFormat
        // instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
