package com.drabetro.cloud.consult.utils;

import android.app.AlertDialog;
import android.content.Context;

import ynurl.cxcn.com.R;

/**
 * Dialogs of the consult pages.
 */
public class ConsultDialogHelper {

    /**
     * Shows a notice with one button that closes it.
     */
    public static void showNotice(Context context, String message) {
        // A null button listener lets the dialog close itself on tap. context has to be able to
        // show a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.consult_notice_ok, null)
                .show();
    }
}
