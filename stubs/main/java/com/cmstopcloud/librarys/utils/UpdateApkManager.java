/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): downloads a new apk
 * and hands it to the system installer.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ynurl.cxcn.com.R;

public class UpdateApkManager {
    private static final String TAG = "UpdateApkManager";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Context context;
    private final String downloadUrl;

    public UpdateApkManager(Context context, String downloadUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Whether this app may install packages. From Android O on, a refusal also opens the system
     * page where the user can allow it (when called with an Activity).
     */
    public static boolean canPackageInstall(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (context.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * Downloads the apk into files/update/update.apk on a background thread, then starts the
     * installer with an ACTION_VIEW intent; a failed download shows a toast.
     */
    public void startUpadateApk() {
        ToastUtils.show(context, R.string.lib_update_downloading);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk == null) {
                            ToastUtils.show(context, R.string.lib_update_failed);
                        } else {
                            install(apk);
                        }
                    }
                });
            }
        }, "update-apk").start();
    }

    private File download() {
        File dir = new File(context.getFilesDir(), "update");
        File apk = new File(dir, "update.apk");
        File part = new File(dir, "update.apk.part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            out = null;
            if (apk.exists() && !apk.delete()) {
                return null;
            }
            return part.renameTo(apk) ? apk : null;
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + downloadUrl, e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // From Android N on the file goes out through the FileProvider "<package>.librarys.fileprovider".
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".librarys.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
    }
}
