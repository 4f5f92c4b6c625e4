/*
 * Tests for `NewsDataManager` loaders against the local CMS server: menu and local lists, personal
 * data, the recommendation feed, article and gallery details. Each loader reports to one shared
 * `Callback`, which stores the result in `result`, and `await` polls until it is set. Failures and
 * errors become strings ("failure msg", "code msg"), so those cases compare text.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NewsDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NewsDataManager news = NewsDataManager.getInstance();
    private Object result;

    @Before
    public void setUp() {
        TestSupport.startCms();
    }

    @Test
    public void menusLocalListsAndPersonalDataBringTheirLists() {
        MenuChildEntity menu = new MenuChildEntity();
        menu.setMenuid(101);
        // Menu 101, page 1 with page size 20, returns 8 items.
        news.loadMenuChildList(context, menu, 20, 1, callback);
        assertEquals(8, ((MenuListEntity) await()).getLists().size());
        // Filtering local news by the area "Panlong" puts contentid 1013 second.
        news.loadLocalNewsList(context, menu, 20, 1, "", "", "Panlong", callback);
        assertEquals("1013", ((MenuListEntity) await()).getLists().get(1).getContentid());
        news.loadPersonalData(context, "hot", callback);
        assertEquals(4, ((PersonalEntity) await()).getLists().size());

        // With type "youliao" and a channel id, the same loader reads the recommendation feed. Its
        // page 2 starts at "ylr011" and reports no next page.
        menu.setType("youliao");
        menu.setChannelId("yl_recommend");
        news.loadMenuChildList(context, menu, 20, 2, callback);
        MenuListEntity feed = (MenuListEntity) await();
        assertEquals("ylr011", feed.getLists().get(0).getInfoid());
        assertFalse(feed.isNextpage());
    }

    @Test
    public void detailsLoadByContentIdOrAfterTheLookup() {
        assertEquals("City opens new riverside park", ((NewsDetailEntity) detail(item("1001", null, 1))).getTitle());
        assertEquals("<video src=\"http://video.cms.test/1002.mp4\"></video>",
                ((NewsDetailEntity) detail(item("1002", null, 4))).getContent());
        // An empty or null contentid makes the loader look the item up by infoid first. An unknown
        // infoid ends in onFailure, while an unknown contentid ends in onError with 404.
        assertEquals("Council answers residents' questions", ((NewsDetailEntity) detail(item("", "i2001", 1))).getTitle());
        assertEquals("1002", ((NewsDetailEntity) detail(item(null, "i2003", 4))).getContentid());
        assertEquals("failure Nothing was loaded", detail(item(null, "nope", 1)));
        assertEquals("404 Content not found", detail(item("9999", null, 1)));
        NewItem feed = item(null, "ylr001", 1);
        feed.setInfotype("article");
        assertEquals("River clean-up volunteers collect two tonnes of litter", ((NewsDetailEntity) detail(feed)).getTitle());
    }

    @Test
    public void galleryDetailFromTheCmsOrTheFeed() {
        news.loadGalleryDetail(context, item("1005", null, 2), callback);
        assertEquals(3, ((GalleryDeailEntity) await()).getPictures().size());
        news.loadGalleryDetail(context, item(null, "i2002", 2), callback);
        assertEquals("Cable car", ((GalleryDeailEntity) await()).getPictures().get(1).getNote());
        news.loadGalleryDetail(context, item(null, "ylr003", 2), callback);
        assertEquals(3, ((GalleryDeailEntity) await()).getPictures().size());
    }

    private NewItem item(String contentid, String infoid, int appid) {
        NewItem item = new NewItem();
        item.setContentid(contentid);
        item.setInfoid(infoid);
        item.setAppid(appid);
        // Only infoids starting with "yl" are marked as coming from the recommendation producer,
        // which is how feed items are told apart.
        item.setProducer(infoid != null && infoid.startsWith("yl") ? "recommendation" : null);
        return item;
    }

    private Object detail(NewItem item) {
        news.loadNewsDetail(context, item, callback);
        return await();
    }

    /**
     * `result` is cleared after reading, so the next `await` waits for a new callback and does not
     * return a stale value.
     */
    private Object await() {
        TestSupport.waitFor(() -> result != null);
        Object r = result;
        result = null;
        return r;
    }

    private final Callback callback = new Callback();

    /**
     * One object implements all three callback interfaces, so any loader can be handed the same
     * `callback`.
     */
    private class Callback implements NewsDataManager.ResultCallback, NewsDataManager.NewsDetailCallback,
            NewsDataManager.GalleryCallback {
        public void onSuccess(Object r) {
            result = r;
        }

        public void onSuccess(NewsDetailEntity r) {
            result = r;
        }

        public void onSuccess(GalleryDeailEntity r) {
            result = r;
        }

        public void onFailure(String msg) {
            result = "failure " + msg;
        }

        public void onError(int code, String msg) {
            result = code + " " + msg;
        }
    }
}
