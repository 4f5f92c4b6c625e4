package com.drabetro.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cmsstub.CmsServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the CMS stand-in, waiting on the main looper, reading a screen's texts,
 * the opened detail page.
 */
public class TestSupport {

    /** Starts the CMS stand-in (once: the app reads its address once) with fresh data. */
    public static void startCms() {
        try {
            // reset() runs on every call, so each test begins from the same data.
            System.setProperty("cms.base.url", CmsServer.start());
            CmsServer.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten-second limit; when it runs out, fail() ends the test instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // idle() runs what the network threads have posted; the sleep gives them time to
                // post more.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("condition not met in time");
    }

    /** Opens the news detail page that from started last; the title it shows once loaded. */
    public static String openedDetailTitle(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity also takes the intent off the queue, so a second call sees the
        // next one.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        TextView title = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().findViewById(R.id.detail_status);
        waitFor(() -> title.length() > 0);
        return title.getText().toString();
    }

    /** Lets the requests in flight finish (a reply that nothing waits for). */
    public static void settle() {
        // A fixed 300 ms of looper turns with no condition, so this never fails.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends settling early without failing.
                return;
            }
        }
    }

    /** The texts of the shown text views, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, so the size checks in waits count only filled ones.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
