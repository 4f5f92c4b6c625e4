/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): downloads a new apk
 * and hands it to the system installer.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import ynurl.cxcn.com.R;

/**
 * Downloads the apk at downloadUrl on a new thread into files/update/update.apk. Back on the main
 * thread, it then opens the file in the installer through a FileProvider uri under the package
 * name plus ".librarys.fileprovider", or shows a failure toast. Any exception during the download
 * counts as a failure.
 */
public class UpdateApkManager {
    private final Context context;
    private final String downloadUrl;

    public UpdateApkManager(Context context, String downloadUrl) {
        this.context = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
    }

    // whether this app may install packages (asked from Android O on)
    public static boolean canPackageInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    // downloads the apk into files/update/update.apk on a background thread, then starts the installer; a failed download shows a toast
    public void startUpadateApk() {
        ToastUtils.show(context, R.string.lib_update_downloading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = new File(context.getFilesDir(), "update/update.apk");
                boolean ok;
                apk.getParentFile().mkdirs();
                try (InputStream in = new URL(downloadUrl).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean done = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(apk);
                        } else {
                            ToastUtils.show(context, R.string.lib_update_failed);
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".librarys.fileprovider", apk),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
