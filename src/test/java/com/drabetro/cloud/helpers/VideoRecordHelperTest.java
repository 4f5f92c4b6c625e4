/*
 * Checks that `VideoRecordHelper` keeps one playback position per video URL, that saving again
 * replaces it, that deleting one URL leaves the others alone, and that an unknown URL reads as 0.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void positionIsSavedReplacedAndDeleted() {
        assertEquals(0, VideoRecordHelper.getVideoPos(context, "http://v/1.mp4"));
        VideoRecordHelper.saveVideoPos(context, "http://v/1.mp4", 1200);
        VideoRecordHelper.saveVideoPos(context, "http://v/2.mp4", 50);
        assertEquals(1200, VideoRecordHelper.getVideoPos(context, "http://v/1.mp4"));
        // A second save for the same URL overwrites 1200 with 3400 and adds no second record.
        VideoRecordHelper.saveVideoPos(context, "http://v/1.mp4", 3400);
        assertEquals(3400, VideoRecordHelper.getVideoPos(context, "http://v/1.mp4"));
        VideoRecordHelper.deleteVideoRecord(context, "http://v/1.mp4");
        assertEquals(0, VideoRecordHelper.getVideoPos(context, "http://v/1.mp4"));
        assertEquals(50, VideoRecordHelper.getVideoPos(context, "http://v/2.mp4"));
    }
}
