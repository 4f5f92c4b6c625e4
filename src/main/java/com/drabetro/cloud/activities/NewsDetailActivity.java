/*
 * Shows one news item from the intent's NewItem: appid 2 loads a gallery and any other appid an
 * article. Either result is written as HTML into the web view under its title. Every link the page
 * follows goes to NewsDetailSchemeHandler instead of loading, and comes back through
 * onSchemeAction to share, toggle praise or collect, open the comments or play media. The handler
 * reapplies the page settings from the bottom view's state after each page finish and after each
 * toggle.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helpers.DetailNewsGuideDialog;
import com.drabetro.cloud.helpers.NewsDataManager;
import com.drabetro.cloud.helpers.NewsDetailSchemeHandler;
import com.drabetro.cloud.helpers.PropertyFollowUtils;
import com.drabetro.cloud.helpers.ShareHelper;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;

import ynurl.cxcn.com.R;

// the news detail page: the item's article, video or gallery in a web view whose links act
public class NewsDetailActivity extends Activity implements NewsDetailSchemeHandler.SchemeActionListener,
        NewsDataManager.NewsDetailCallback, NewsDataManager.GalleryCallback {
    private NewItem item;
    /**
     * Set only by the article callback; sharing passes it as it stands.
     */
    private NewsDetailEntity detail;
    private CmsWebView webView;
    private OldNewsDetailBottomView bottomView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        item = (NewItem) getIntent().getSerializableExtra(ActivityUtils.EXTRA_NEW_ITEM);
        webView = (CmsWebView) findViewById(R.id.detail_web_view);
        bottomView = (OldNewsDetailBottomView) findViewById(R.id.detail_bottom_view);
        statusView = (TextView) findViewById(R.id.detail_status);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NewsDetailSchemeHandler.handleSchemeUrl(NewsDetailActivity.this, item, url, NewsDetailActivity.this);
                // Returning true keeps the web view from loading any link itself, so the scheme
                // handler alone decides what a tap does.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so praise, collect and follow state are written into
                // each freshly loaded page.
                NewsDetailSchemeHandler.applyDetailWebSettings(NewsDetailActivity.this, item, webView, bottomView);
                PropertyFollowUtils.updateFollowWebState(NewsDetailActivity.this, item, webView);
            }
        });
        // Both loaders report back to this activity, which implements the article and the gallery
        // callbacks.
        if (item.getAppid() == 2) {
            NewsDataManager.getInstance().loadGalleryDetail(this, item, this);
        } else {
            NewsDataManager.getInstance().loadNewsDetail(this, item, this);
        }
        DetailNewsGuideDialog.showDetailNewsGuide(this);
    }

    @Override
    public void onSuccess(NewsDetailEntity result) {
        detail = result;
        show(result.getTitle(), result.getContent());
    }

    @Override
    public void onSuccess(GalleryDeailEntity result) {
        StringBuilder html = new StringBuilder();
        for (GalleryDeailEntity.Picture picture : result.getPictures()) {
            // Each picture becomes one paragraph: the image, a line break, then its note; two
            // pictures give two such paragraphs.
            html.append("<p><img src=\"").append(picture.getImage()).append("\"/><br/>").append(picture.getNote()).append("</p>");
        }
        show(result.getTitle(), html.toString());
    }

    private void show(String title, String html) {
        statusView.setText(title);
        // With no base URL the HTML is loaded as standalone data; the title goes into the status
        // line and also as the heading.
        webView.loadDataWithBaseURL(null, "<h1>" + title + "</h1>" + html, "text/html", "utf-8", null);
    }

    @Override
    public void onFailure(String msg) {
        statusView.setText(msg);
    }

    @Override
    public void onError(int code, String msg) {
        // The error code is dropped and only the message is shown.
        onFailure(msg);
    }

    @Override
    public void onSchemeAction(int action, String mediaUrl) {
        switch (action) {
            case 1:
                ShareHelper.share(this, detail, null, null);
                break;
            case 2:
                // The bottom view flips first, then the settings are reapplied so the page
                // reflects the new state.
                bottomView.setPraised(!bottomView.isPraised());
                NewsDetailSchemeHandler.applyDetailWebSettings(this, item, webView, bottomView);
                break;
            case 3:
                bottomView.setCollected(!bottomView.isCollected());
                NewsDetailSchemeHandler.applyDetailWebSettings(this, item, webView, bottomView);
                break;
            case 4:
                // The comment list gets the three extras it reads: content id, app id and site id.
                startActivity(new Intent(this, CommentFloorListFourActivity.class).putExtra("content_id", item.getContentid())
                        .putExtra("app_id", item.getAppid()).putExtra("share_site_id", item.getSiteid()));
                break;
            case 5:
            case 6:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Action 5 asks for a video player and 6 for an audio player for the same URL; any
                // other action value does nothing.
                intent.setDataAndType(Uri.parse(mediaUrl), action == 5 ? "video/*" : "audio/*");
                startActivity(intent);
                break;
        }
    }
}
