/*
 * Tests how official-account news rows are styled: which holder each style number creates, the
 * source label in the theme color, and `ViewStyleUtils` button and background colors.
 */
package com.drabetro.cloud.officialaccount;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helpers.ViewStyleUtils;
import com.drabetro.cloud.views.PlatformViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ynurl.cxcn.com.R;

import static com.drabetro.cloud.officialaccount.OfficialNewsItemUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsItemStylesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void officialHolderPerStyleWithThemedSource() {
        FrameLayout parent = new FrameLayout(app);
        // The index is the style number: 0 gallery, 1 and 3 right picture, 2 big picture, 4
        // platform holder.
        Class<?>[] types = {OfficialGalleryViewHolder.class, OfficialRightPicViewHolder.class, OfficialBigPicViewHolder.class,
                OfficialRightPicViewHolder.class, PlatformViewHolder.class};
        for (int style = 0; style < types.length; style++) {
            assertEquals(types[style], OfficialNewsItemUtils.createViewHolder(parent, style).getClass());
        }
        RecyclerViewWithHeaderFooter.BaseViewHolder holder = OfficialNewsItemUtils.createViewHolder(parent, 7);
        NewItem item = new NewItem();
        item.setSource("City News");
        item.setStyle(7);
        // A row of style 7 is bound with a null first argument. The source becomes the first child
        // of its bottom bar, colored with the theme color.
        OfficialNewsItemUtils.bindViewHolder(null, holder, item);
        ViewGroup bottom = holder.itemView.findViewById(R.id.news_item_bottom);
        TextView source = (TextView) bottom.getChildAt(0);
        assertEquals("City News", source.getText().toString());
        assertEquals(ActivityUtils.getThemeColor(app), source.getCurrentTextColor());
    }

    @Test
    public void buttonEnabledLook() {
        TextView button = new TextView(app);
        // Disabled buttons get color_aaaaaa text, and enabled ones get opaque white.
        ViewStyleUtils.applyButtonState(app, button, false);
        assertFalse(button.isEnabled());
        assertEquals(app.getColor(R.color.color_aaaaaa), button.getCurrentTextColor());
        ViewStyleUtils.applyButtonState(app, button, true);
        assertTrue(button.isEnabled());
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
        // The selected background is a `ColorDrawable` in the theme color.
        ViewStyleUtils.applySelectedBackground(app, button, true);
        assertEquals(ActivityUtils.getThemeColor(app), ((ColorDrawable) button.getBackground()).getColor());
    }
}
