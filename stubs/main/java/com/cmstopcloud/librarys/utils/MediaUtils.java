/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): prepares picked
 * images for upload (large ones are scaled down into a backup dir) and clears that dir.
 */
package com.cmstopcloud.librarys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {
    private static final String TAG = "MediaUtils";
    // longest side, in pixels, of an image sent as it is
    private static final int MAX_SIDE = 1280;

    /**
     * On a background thread, every "image" entry whose longest side is over 1280 px is scaled
     * down into a JPEG in the backup dir and its path is pointed at that copy; other entries and
     * images that cannot be read keep their path. Then the empty message `what` is sent to
     * handler.
     */
    public static void startTransformImageTask(final List<UploadFileEntity> files, final int what, final Handler handler) {
        final List<UploadFileEntity> snapshot = files == null ? new ArrayList<UploadFileEntity>() : new ArrayList<>(files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileEntity file : snapshot) {
                    if ("image".equals(file.getType())) {
                        String copy = scaleDown(file.getPath());
                        if (copy != null) {
                            file.setPath(copy);
                        }
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        }, "transform-images").start();
    }

    /**
     * Deletes the scaled copies made by startTransformImageTask.
     */
    public static void deleteBakFile() {
        File[] children = getBakDir().listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.delete()) {
                Log.w(TAG, "cannot delete " + child);
            }
        }
    }

    // The backup dir lives in java.io.tmpdir, which Android points at the app's cache dir.
    private static File getBakDir() {
        return new File(System.getProperty("java.io.tmpdir"), "lib_media_bak");
    }

    /**
     * The path of a scaled copy, or null when the image is small enough or unreadable.
     */
    private static String scaleDown(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= MAX_SIDE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = getBakDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "cannot scale " + path, e);
            return null;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
