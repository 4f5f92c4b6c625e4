/*
 * Interprets custom-scheme URLs tapped in a news detail web page, and pushes the reader's display
 * and state settings into that page. handleSchemeUrl turns share, praise, collect, comment, video
 * and audio links into numeric actions for a SchemeActionListener, and opens external video links
 * with an ACTION_VIEW intent. applyDetailWebSettings enables JavaScript, then calls page functions
 * for font size, collect and praise state, client key, template and navigation settings. Finally
 * it rewrites links so they open in the same frame.
 */
package com.drabetro.cloud.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import de.greenrobot.event.EventBus;

import ynurl.cxcn.com.R;

public class NewsDetailSchemeHandler {

    public interface SchemeActionListener {
        /**
         * Handle the action of some button on the news_detail page
         *
         * @param action   action type
         * @param mediaUrl the media url if the action is for video or audio
         */
        void onSchemeAction(int action, String mediaUrl);
    }

    public static void handleSchemeUrl(Context context, NewItem item, String url, SchemeActionListener listener) {
        if (item == null)
            return;

        int appId = item.getAppid();

        if (appId == 1 || appId == 4 || appId == 5) {
            if (url.contains("cmscloudrelate://")) {
                // related-content links are ignored
            } else if (url.contains("cmscloud")) {
                if (url.contains("cmscloudshare://")) {
                    if (listener != null)
                        listener.onSchemeAction(1, null);

                } else if (url.contains("cmscloudpraise://")) {
                    if (listener != null)
                        listener.onSchemeAction(2, null);

                } else if (url.contains("cmscloudcollect://")) {
                    if (listener != null)
                        listener.onSchemeAction(3, null);

                } else if (url.contains("cmscloudcomments://")) {
                    if (listener != null)
                        listener.onSchemeAction(4, null);

                } else if (url.contains("cmscloudvideo://")) {
                    String[] strings = url.split("\\//");
                    if (strings.length > 1) {
                        String mediaUrl = strings[1];
                        if (!StringUtils.isEmpty(mediaUrl)) {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                            if (listener != null)
                                listener.onSchemeAction(5, mediaUrl);
                        }
                    } else {
                        ToastUtils.show(context, context.getString(R.string.sourceiserror));
                    }
                } else if (url.contains("cmscloudaudio://")) {
                    String[] strings = url.split("\\//");
                    if (strings.length > 1) {
                        String mediaUrl = strings[1];
                        if (!StringUtils.isEmpty(mediaUrl)) {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                            if (listener != null)
                                listener.onSchemeAction(6, mediaUrl);
                        }
                    }
                }
            } else if (url.contains("cloudcmstopvideo://")) {
                // This scheme does not contain 'cmscloud', so it is reached only after those
                // checks fail; the prefix is stripped and the rest is handed to any app that can
                // view it.
                EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                url = url.replace("cloudcmstopvideo://", "");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // URLs containing '.mp4' get an explicit video/mp4 type so video players are
                // offered; others rely on the URI alone.
                if (url.contains(".mp4")) {
                    intent.setDataAndType(uri, "video/mp4");
                } else {
                    intent.setData(uri);
                }
                // NEW_TASK lets a non-Activity context start the viewer; when no app can handle
                // the intent, a source error toast is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(context, context.getString(R.string.sourceiserror));
                }
            }
        }
    }

    /**
     * Does nothing without a WebView. The font size index comes from the FIVE_TEXT_SIZE
     * preference, default 1, and values outside 0 to 3 also fall back to middleSize. Collect and
     * praise state are pushed only when both item and viewBottom exist, and key and template
     * settings only when item exists; the font size and the link rewrite run in every case.
     */
    public static void applyDetailWebSettings(Context context, NewItem item, CmsWebView mWebView, OldNewsDetailBottomView viewBottom) {
        if (mWebView == null)
            return;

        int fontSizeIndex;
        if (!mWebView.getSettings().getJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        fontSizeIndex = XmlUtils.getInstance(context).getKeyIntValue("FIVE_TEXT_SIZE", 1);
        switch (fontSizeIndex) {
            case 0:
                //小号
                mWebView.loadJavaScript("javascript:smallSize()");
                break;
            case 1:
                //中号
                mWebView.loadJavaScript("javascript:middleSize()");
                break;
            case 2:
                //大号
                mWebView.loadJavaScript("javascript:bigSize()");
                break;
            case 3:
                //特大号
                mWebView.loadJavaScript("javascript:biggerSize()");
                break;
            default:
                mWebView.loadJavaScript("javascript:middleSize()");
                break;
        }

        if (item != null) {
            if (viewBottom != null) {
                if (viewBottom.isCollected()) {
                    //收藏
                    mWebView.loadJavaScript("javascript:collected()");
                } else {
                    //没收藏
                    mWebView.loadJavaScript("javascript:uncollect()");
                }
                if (viewBottom.isPraised()) {
                    //点赞
                    mWebView.loadJavaScript("javascript:praised()");
                } else {
                    //没点赞
                    mWebView.loadJavaScript("javascript:unpraise()");
                }
            }

            mWebView.loadJavaScript("javascript:setClientKey('YOUR_CLIENT_KEY')");
            mWebView.loadJavaScript("javascript:setTemplateKey(" + TemplateManager.getTemplates(context)
                    + ")");
            mWebView.loadJavaScript
                    ("javascript:setLayoutNavKey(" + TemplateManager.getNavType(context) + ")");
        }

        // Rewrites every anchor whose target is '_blank' to '_self', so those links load in the
        // current frame instead of asking for a new window.
        mWebView.loadJavaScript
                ("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks)" +
                        " {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); if (target && target == '_blank') " +
                        "{link.setAttribute('target','_self');}}}");
    }
}
