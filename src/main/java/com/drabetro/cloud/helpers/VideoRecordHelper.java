/*
 * Saves, reads and deletes a playback position per video URL in the video_record table through
 * DbHelperHolder. Every method catches exceptions and only prints them, so callers never see a
 * database failure.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import com.drabetro.cloud.db.DbHelperHolder;
import com.drabetro.cloud.entities.VideoRecordEntity;

import java.util.List;

public class VideoRecordHelper {
    /**
     * Returns the pos of the first matching row, or 0 when there is no row or the query throws.
     */
    public static int getVideoPos(Context context, String url) {
        int pos = 0;
        try {
            DbHelperHolder<VideoRecordEntity> dbHelper = new DbHelperHolder<>(context);
            List<VideoRecordEntity> entities = dbHelper.rawQuery("select pos from video_record where url = ?", new String[]{url}, VideoRecordEntity.class);
            if (null == entities || entities.size() <= 0) {
                return pos;
            }
            VideoRecordEntity entity = entities.get(0);
            return entity.getPos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    public static void saveVideoPos(Context context, String url, int pos) {
        VideoRecordEntity entity = new VideoRecordEntity(url, pos);
        try {
            DbHelperHolder<VideoRecordEntity> dbHelper = new DbHelperHolder<>(context);
            // The same entity is deleted and then inserted, so a save replaces an earlier record
            // rather than adding another.
            dbHelper.delete(entity);
            dbHelper.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteVideoRecord(Context context, String url) {
        // The position 0 only fills the constructor; the URL is what identifies the record to
        // delete.
        VideoRecordEntity entity = new VideoRecordEntity(url, 0);
        try {
            DbHelperHolder<VideoRecordEntity> dbHelper = new DbHelperHolder<>(context);
            dbHelper.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
