/*
 * Tracks which news items have been read by storing their ids in newsReadedTable through
 * DatabaseManager, and colors and highlights title TextViews. markItemAsRead flags the item and
 * recolors its title at once on the caller's thread, then saves the read state on a new thread.
 * Each database call builds a fresh DbHelperHolder.
 */
package com.drabetro.cloud.db;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.views.CmsLinearLayout;
import com.drabetro.cloud.views.CmsRelativeLayout;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

import ynurl.cxcn.com.R;

public class NewsReadHelper {

    /**
     * 检测新闻是否已读
     */
    public static boolean isContentRead(Context context, String contentId) {
        if (DatabaseManager.getInstance(context).exists(new DbHelperHolder(context), NewReadedItem.class, "newsReadedTable", " where contentid = ?", new String[]{contentId})) {
            return true;
        }
        return false;
    }

    /**
     * 获取数据库的已读内容
     */
    public static List<NewReadedItem> getReadedItems(Context context) {
        // An empty where clause with no arguments returns every row in the table.
        return DatabaseManager.getInstance(context).query(new DbHelperHolder(context), NewReadedItem.class, "newsReadedTable", "", new String[]{});
    }

    /**
     * 标记为已读新闻
     */
    public static boolean markAsReaded(Context context, String contentId) {
        // Returns the state before the call: true means the id was already read and nothing is
        // saved.
        boolean readed = isContentRead(context, contentId);
        if (!readed) {
            saveReadedItem(context, new NewReadedItem(contentId, 1));
        }
        return readed;
    }

    // Marks the item as read by content id, or by url if there is none; returns whether it was already read.
    public static boolean markAsReaded(Context context, NewItem item) {
        if (!TextUtils.isEmpty(item.getContentid())) {
            return markAsReaded(context, item.getContentid());
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            // With no content id, the url is stored in the contentid column. If both are empty,
            // nothing is saved and false is returned.
            return markAsReaded(context, item.getUrl());
        }
        return false;
    }

    /**
     * 保存已读新闻到数据库
     */
    public static void saveReadedItem(Context context, NewReadedItem item) {
        // The id goes into AppUtil's read string before the database row is inserted.
        AppUtil.addStringToReadedString(context, item.getContentid());
        DatabaseManager.getInstance(context).insert(new DbHelperHolder(context), item);
    }

    /**
     * 根据是否已读设置文字颜色
     */
    public static void applyTitleColor(Context context, int readed, TextView textView) {
        if (textView == null) return;
        // The -1 values are always replaced, because the default case covers every template other
        // than 4 and 5.
        int color_unread = -1;
        int color_readed = -1;
        switch (TemplateManager.getTemplates(context)) {
            case 4:
                color_readed = context.getResources().getColor(R.color.color_8c8c8c);
                color_unread = context.getResources().getColor(R.color.color_4a4a4a);
                break;
            case 5:
                color_unread = context.getResources().getColor(R.color.color_222222);
                color_readed = context.getResources().getColor(R.color.color_777777);
                break;
            default:
                color_readed = context.getResources().getColor(R.color.color_8c8c8c);
                color_unread = context.getResources().getColor(R.color.color_262626);
        }
        // Only a value of exactly 1 counts as read; any other value gets the unread color.
        textView.setTextColor(readed == 1 ? color_readed : color_unread);
    }

    public static void markItemAsRead(final Context context, final View view, final NewItem item) {
        if (item == null) return;

        //更新当前界面的状态
        item.setIsReaded(1);

        // view must not be null. When it has no title child, the layouts' own TextView is used;
        // if neither applies, no color is set.
        TextView titleView = (TextView) view.findViewById(R.id.news_item_title);
        if (titleView == null) {
            if (view instanceof CmsLinearLayout) {
                titleView = ((CmsLinearLayout) view).getTextView();
            } else if (view instanceof CmsRelativeLayout) {
                titleView = ((CmsRelativeLayout) view).getTextView();
            }
        }
        applyTitleColor(context, 1, titleView);

        //异步存储已读状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread, so the database check and insert do not block it;
                // the thread holds the context until it finishes.
                NewsReadHelper.markAsReaded(context, item);
            }
        }).start();
    }

    public static void markItemAsReadById(final Context context, final View view, final String contentId) {
        // Only the content id is set, so an empty contentId saves nothing, because the url is
        // null, but the title is still recolored.
        NewItem item = new NewItem();
        item.setContentid(contentId);
        markItemAsRead(context, view, item);
    }

    /**
     * 根据搜索关键词高亮
     */
    public static void highlightKeyword(TextView textView, String keyword) {
        if (textView == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(textView.getText())) return;
        String text = textView.getText().toString();
        StringBuilder stringBuilder = new StringBuilder();
        // Matching works per character, not per word: any character of the text that appears
        // anywhere in keyword is colored. For example, keyword "ab" and text "cab" give a plain c,
        // with a and b each in their own font tag.
        for (int i = 0; i < text.length(); i++) {
            String tempText = String.valueOf(text.charAt(i));
            if (keyword.contains(tempText)) {
                // Each character is HTML-encoded, so a character such as "<" in the title is shown
                // as text, not parsed by Html.fromHtml. The color is element 1 of the gradient
                // theme colors.
                String temp = "<font color='" + TemplateManager.getGradientThemeColor(textView.getContext())[1] + "'>" + TextUtils.htmlEncode(tempText) + "</font>";
                stringBuilder.append(temp);
            } else {
                stringBuilder.append(TextUtils.htmlEncode(tempText));
            }
        }
        textView.setText(Html.fromHtml(stringBuilder.toString()));
    }
}
