package com.drabetro.cloud.db;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ynurl.cxcn.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsReadHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void marksByContentIdElseByUrl() {
        NewItem item = new NewItem();
        item.setContentid("1001");
        item.setUrl("http://a/1");
        assertFalse(NewsReadHelper.markAsReaded(app, item));
        assertTrue(NewsReadHelper.markAsReaded(app, item));
        assertTrue(NewsReadHelper.isContentRead(app, "1001"));
        assertFalse(NewsReadHelper.isContentRead(app, "http://a/1"));
        item.setContentid("");
        assertFalse(NewsReadHelper.markAsReaded(app, item));
        assertTrue(NewsReadHelper.isContentRead(app, "http://a/1"));
        assertFalse(NewsReadHelper.markAsReaded(app, new NewItem()));
        assertEquals(2, NewsReadHelper.getReadedItems(app).size());
    }

    @Test
    public void titleColourPerTemplate() {
        // Each row is a template, the colour for 0 and the colour for 1. Template 1 checks a
        // template other than 4 and 5.
        TextView title = new TextView(app);
        int[][] expected = {{4, R.color.color_4a4a4a, R.color.color_8c8c8c},
                {5, R.color.color_222222, R.color.color_777777}, {1, R.color.color_262626, R.color.color_8c8c8c}};
        for (int[] row : expected) {
            SharePreferenceHelper.getPreferences(app).edit().putInt(TemplateManager.KEY_TEMPLATES, row[0]).commit();
            NewsReadHelper.applyTitleColor(app, 0, title);
            assertEquals(app.getColor(row[1]), title.getCurrentTextColor());
            NewsReadHelper.applyTitleColor(app, 1, title);
            assertEquals(app.getColor(row[2]), title.getCurrentTextColor());
        }
    }

    @Test
    public void highlightsKeywordCharacters() {
        TextView title = new TextView(app);
        title.setText("a<b>c");
        NewsReadHelper.highlightKeyword(title, "<c");
        Spanned text = (Spanned) title.getText();
        assertEquals("a<b>c", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanStart(spans[1]));
    }
}
