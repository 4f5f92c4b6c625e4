/*
 * Drives the launcher activity under Robolectric against the local CMS server: the news list, a
 * news detail, three POA tabs, an information detail, the consult list and the consult editor. At
 * each stop it waits for enough text to appear, lets pending requests settle, then prints the
 * visible texts and renders the view to a PNG under target/. Every step after the first detail
 * reuses the same MainActivity and picks tabs and rows by index, so later steps see the state
 * earlier ones left.
 */
package com.drabetro.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ynurl.cxcn.com.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not part of the test run: starts the CMS stand-in, launches the
 * app's launcher, waits for its first data, prints the texts on screen and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws IOException {
        // Must run before MainActivity is built, because the app takes the server address from the
        // system property set there.
        TestSupport.startCms();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = main.getWindow().getDecorView();
        // More than three visible texts is taken as the sign that the first news data has
        // rendered.
        TestSupport.waitFor(() -> TestSupport.texts(screen).size() > 3);
        TestSupport.settle();
        show("start", screen);
        ((PullToRefreshRecyclerView) main.findViewById(R.id.newslistview)).getRefreshableView().getChildAt(0).performClick();
        // The click only records an intent; Robolectric does not start the activity, so the detail
        // page is built by hand from that intent.
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.detail_status);
        TestSupport.waitFor(() -> title.length() > 0);
        // Prints the HTML the detail page handed to loadDataWithBaseURL, as recorded by the
        // WebView shadow.
        System.out.println(shadowOf((WebView) detail.findViewById(R.id.detail_web_view)).getLastLoadDataWithBaseURL().data);
        show("detail", detail.getWindow().getDecorView());
        // the POA tabs: info list, questions list, search for "bus"
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        String[] names = {"poa_info", "poa_consult", "poa_search"};
        for (int i = 0; i < names.length; i++) {
            // Child 0 is the news tab, so names map to tabs 1 to 3.
            tabs.getChildAt(i + 1).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the delayed first refresh
            // Only the search tab needs input; the IME search action on the keyword field starts
            // the query.
            if (i == 2) {
                EditText keyword = (EditText) main.findViewById(R.id.poa_search_keyword);
                keyword.setText("bus");
                keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            // The threshold counts texts across the whole window, not just the current tab's list.
            TestSupport.waitFor(() -> TestSupport.texts(screen).size() > 8);
            TestSupport.settle();
            show(names[i], screen);
            // After the consult tab, any first-use guide is captured and dismissed so it does not
            // cover later screens.
            if (i == 1) {
                showGuide();
            }
        }
        // an information row opens its detail page
        ((PullToRefreshRecyclerView) main.getFragmentManager().getFragments().get(1).getView().findViewById(R.id.newslistview)).getRefreshableView().getChildAt(1).performClick();
        // The click above only records an intent; openedDetailTitle builds that detail page and
        // waits until its title is filled.
        System.out.println("information detail: " + TestSupport.openedDetailTitle(main));
        tabs.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The consult list counts as loaded once "Waiting" appears among the visible texts.
        TestSupport.waitFor(() -> TestSupport.texts(screen).contains("Waiting"));
        show("consult_list", screen);
        showGuide();
        // The editor is built directly with isConsult set to true instead of being reached through
        // a click.
        View editor = Robolectric.buildActivity(ConsultEditTabActivity.class,
                new Intent().putExtra("isConsult", true)).setup().get().getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(editor).contains("Housing"));
        TestSupport.settle();
        show("consult_editor", editor);
    }

    // the consult lists' first-use guide, closed by a tap
    private static void showGuide() throws IOException {
        // The latest dialog may already be dismissed, so isShowing is checked; when nothing is
        // shown no file is written.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            show("guide", guide.getWindow().getDecorView());
            ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
    }

    private static void show(String name, View screen) throws IOException {
        System.out.println("---- " + name + " ----");
        for (String text : TestSupport.texts(screen)) System.out.println(text);
        // Draws at the view's laid-out size; both guide shots are written to the same guide.png,
        // so the second overwrites the first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getPath());
    }
}
