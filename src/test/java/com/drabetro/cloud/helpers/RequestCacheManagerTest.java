/*
 * Tests for `RequestCacheManager`, the database cache behind CMS requests, which stores one row
 * per request URL in "request_caches". The first test shows a list answered from that cache after
 * the server stops. The second checks the seven-day expiry and that saving an existing URL
 * replaces its row. `rows` and `insert` go through `DatabaseManager` directly.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.db.DatabaseManager;
import com.drabetro.cloud.db.DbHelperHolder;
import com.drabetro.cloud.entities.MoreNewsItemEntity;
import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.cmsstub.CmsServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestCacheManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DbHelperHolder<RequestCacheEntity> db = new DbHelperHolder<>(context);
    private final List<Object> got = new ArrayList<>();

    /**
     * One test stops the server, so it is started again after each test so the others can reach
     * it.
     */
    @After
    public void restartCms() {
        TestSupport.startCms();
    }

    @Test
    public void newsListIsSavedPerUrlAndReadBackWhenTheServerIsDown() {
        TestSupport.startCms();
        moreNews(1);
        // The first successful request stores its response under the request path with its query
        // string.
        TestSupport.waitFor(() -> got.size() == 1 && rows("news/more?listid=5&areas=&page=1&pagesize=20").size() == 1);
        CmsServer.stop();
        // With the server down, page 1 comes back from the cache with 20 items. Page 2 was never
        // cached and fails with a message. The two replies may arrive in either order, so both
        // positions are checked.
        moreNews(1);
        moreNews(2);
        TestSupport.waitFor(() -> got.size() == 3);
        assertEquals(20, got.get(1) instanceof Integer ? got.get(1) : got.get(2));
        assertTrue(got.get(1) instanceof String || got.get(2) instanceof String);
    }

    @Test
    public void rowsAreOnePerUrlAndExpireAfterSevenDays() {
        // 7 days is 604,800,000 ms. The rows are placed one minute past and one minute short of
        // that age, so only "old" expires.
        long week = 7L * 24 * 60 * 60 * 1000;
        insert("old", System.currentTimeMillis() - week - 60000);
        insert("new", System.currentTimeMillis() - week + 60000);
        RequestCacheManager.getInstance().clearExpiredCache();
        TestSupport.waitFor(() -> rows("old").isEmpty());
        assertEquals(1, rows("new").size());

        CacheCallback cache = RequestCacheManager.getInstance().getCacheCallback();
        // Saving to a URL that already has a row replaces its content and keeps a single row.
        cache.saveCacheContent("new", "second");
        TestSupport.waitFor(() -> rows("new").stream().anyMatch(r -> r.getContent().contains("second")));
        assertEquals(1, rows("new").size());
    }

    private void moreNews(int page) {
        CTMediaCloudRequest.getInstance().requestMoreNews("5", "", page, 20, MoreNewsItemEntity.class,
                new CmsSubscriber<MoreNewsItemEntity>(context) {
                    public void onSuccess(MoreNewsItemEntity entity) {
                        got.add(entity.getLists().size());
                    }

                    public void onFailure(String msg) {
                        got.add(msg);
                    }
                });
    }

    private void insert(String url, long created) {
        RequestCacheEntity entity = new RequestCacheEntity();
        entity.setUrl(url);
        entity.setContent("{}");
        entity.setCreated_date(created);
        DatabaseManager.getInstance(context).insert(db, entity);
    }

    private List<RequestCacheEntity> rows(String url) {
        return DatabaseManager.getInstance(context).query(db, RequestCacheEntity.class, "request_caches",
                "url = ?", new String[]{url});
    }
}
