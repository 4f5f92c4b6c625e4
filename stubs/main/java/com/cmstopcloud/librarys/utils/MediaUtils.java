/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): the step that
 * prepares picked media for upload. Files are sent as they are, so no copies are made.
 */
package com.cmstopcloud.librarys.utils;

import android.os.Handler;

import com.drabetro.cloud.entities.UploadFileEntity;

import java.util.List;

public class MediaUtils {

    /**
     * Sends the empty message `what` to handler once the files are ready (at once: kept as they are).
     */
    public static void startTransformImageTask(List<UploadFileEntity> files, int what, Handler handler) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Deletes the copies made for upload: none are made.
     */
    public static void deleteBakFile() {
    }
}
