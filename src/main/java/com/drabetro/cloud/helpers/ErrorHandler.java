package com.drabetro.cloud.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.CmsException;

import java.util.List;

/**
 * Turns failed CMS requests into messages for the user.
 */
public class ErrorHandler {

    // the "message" of a server error body when it is JSON, else the body as it is
    public static String parse(String info) {
        // Null or empty input is returned as it is, so the result may be null.
        return TextUtils.isEmpty(info) ? info : CmsException.parseMessage(info);
    }

    public static void handleError(Context context, Throwable error) {
        String message;
        // The server body is used over the exception message only when it is non-empty.
        if (error instanceof CmsException && !TextUtils.isEmpty(((CmsException) error).getInfo())) {
            message = parse(((CmsException) error).getInfo());
        } else {
            message = error.getMessage();
        }
        // Nothing is shown when there is no message, such as an exception without one.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // Whether one of the files was uploaded from path
    public static boolean containsPath(List<FileEntity> files, String path) {
        if (files == null || path == null) {
            return false;
        }
        for (FileEntity file : files) {
            // Called on path, so files whose path is null are simply not matched.
            if (path.equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }
}
