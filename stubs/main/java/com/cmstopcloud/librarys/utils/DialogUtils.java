/*
 * Stand-in for the maker's library com.cmstopcloud.librarys (not available): alert and progress
 * dialogs whose buttons call back the caller, which dismisses the dialog itself.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds dialogs for the caller to show. The alert's button handlers are attached only once the
 * dialog is shown, so a click goes to the listener without dismissing the dialog; with no
 * listener, a click just dismisses it. The progress dialog spins indefinitely and cannot be
 * cancelled with the back key.
 */
public class DialogUtils {
    private final Context context;

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int index);
    }

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A two-button dialog. A null title shows none; null button texts fall back to OK/Cancel.
     * The buttons do not dismiss the dialog: the listener gets it and decides.
     */
    public Dialog createAlertDialog(String title, String message, String positiveText, String negativeText,
                                    final OnAlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveText != null ? positiveText : context.getString(android.R.string.ok), null);
        builder.setNegativeButton(negativeText != null ? negativeText : context.getString(android.R.string.cancel), null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPositiveClick(dialog, v);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onNegativeClick(dialog, v);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }
}
