/*
 * Tests the request layer against the local CMS server: a form posted through ApiClient arriving
 * as a parsed bean, and HTTP error bodies reaching CmsSubscriber, CodeSubscriber and
 * ErrorInfoSubscriber in their three forms. Every callback appends to got, and each test runs the
 * main looper until the expected number of entries is there.
 */
package com.drabetro.cloud.api;

import android.content.Context;

import com.drabetro.cloud.TestSupport;
import com.drabetro.cloud.entities.MoreNewsItemEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.helpers.ErrorHandler;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.CodeSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.Params;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks of every subscriber in a test land here; JUnit makes a new instance per test, so
     * each test starts with it empty.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startCms();
    }

    @Test
    public void formIsPostedAndTheBodyArrivesAsTheBean() {
        // Params turns the int page and pagesize into strings; the reply for list 5, page 2 holds
        // two items and no next page.
        ApiClient.getInstance().postUrlRequest("news/more", new Params().put("listid", "5").put("page", 2)
                .put("pagesize", 20), MoreNewsItemEntity.class, new Recorder<MoreNewsItemEntity>());
        TestSupport.waitFor(() -> !got.isEmpty());
        MoreNewsItemEntity page = (MoreNewsItemEntity) got.get(0);
        assertEquals(2, page.getLists().size());
        assertFalse(page.isNextpage());
        assertEquals("Recycling points added in 40 communities", page.getLists().get(1).getTitle());
    }

    @Test
    public void httpErrorsReachEachSubscriberWithTheServersMessage() {
        CTMediaCloudRequest sdk = CTMediaCloudRequest.getInstance();
        // All three calls are answered with HTTP errors; a Recorder receives the error body's
        // message as its onFailure string, here "Unknown personal: nope".
        sdk.requestPersonalData("nope", "", "m1", PersonalEntity.class, new Recorder<PersonalEntity>());
        // CodeSubscriber receives the status and the parsed message, giving "404 Content not
        // found".
        sdk.requestArticleContentData("9999", "1", "", NewsDetailEntity.class, new CodeSubscriber<NewsDetailEntity>(context) {
            public void onError(int code, String msg) {
                got.add(code + " " + msg);
            }

            public void onSuccess(NewsDetailEntity o) {
                got.add(o);
            }

            public void onFailure(String msg) {
                got.add(msg);
            }
        });
        sdk.isContainSensitiveWord("a scam", ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(context) {
            public void onSuccess(ReplySensitive o) {
                got.add(o);
            }

            public void onFailure(Throwable e) {
                // ErrorInfoSubscriber hands over a CmsException whose info is the raw error body,
                // which ErrorHandler.parse turns into the text.
                got.add(ErrorHandler.parse(((CmsException) e).getInfo()));
            }
        });
        TestSupport.waitFor(() -> got.size() == 3);
        // Compared as sets because the three replies may arrive in any order.
        assertEquals(new HashSet<>(Arrays.asList("Unknown personal: nope", "404 Content not found",
                "The text contains a sensitive word: scam")), new HashSet<>(got));
    }

    /**
     * Plain CmsSubscriber that records beans and failure messages alike in got.
     */
    private class Recorder<T> extends CmsSubscriber<T> {
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onSuccess(T t) {
            got.add(t);
        }

        public void onFailure(String msg) {
            got.add(msg);
        }
    }
}
