/*
 * Builds two modal dialogs: a rating prompt and an app-update prompt. Both inflate a layout and
 * give it a rounded white background. They block back-press and outside-touch cancel, set a fixed
 * width after setContentView, and center the window on a transparent background.
 * showUpdateDialogIfNeeded compares version strings as integers with the dots removed. It then
 * starts a forced download, shows the update dialog or does nothing, and reports which through its
 * return value. User choices are saved through SharePreferenceHelper: rating buttons store the
 * last rate time and version code, and the ignore button stores the skipped version.
 */
package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.UpdateApkManager;

import ynurl.cxcn.com.R;

public class AppDialogHelper {

    /**
     * The ignore, good-rate and bad-rate buttons each dismiss the dialog and record the rate time
     * and version code; both rate buttons also open the store page. The close button only
     * dismisses and records nothing.
     */
    public static void showRatingDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating_layout, null);
        // Uses the 6dp dimension and opaque white (ARGB 0xFFFFFFFF) for the rounded background.
        view.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP), 0xFFFFFFFF));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The view has layout params only after setContentView has attached it, so this read must
        // come after that call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is fixed at 245dp and height follows the content.
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_245DP);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        View btnIgnore = view.findViewById(R.id.btn_ignore);
        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
            }
        });
        View btnGoodRate = view.findViewById(R.id.btn_good_rate);
        btnGoodRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });
        View btnBadRate = view.findViewById(R.id.btn_bad_rate);
        btnBadRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });
        TextView btnClose = (TextView) view.findViewById(R.id.btn_close);
        BgTool.setTextColorAndIcon(context, btnClose, R.string.text_icon_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The transparent window background leaves only the rounded view visible.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    private static void openAppMarket(Context context) {
        try {
            // Builds a market URI with this app's package name.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is added because the context passed in need not be an Activity.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_app_market, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an update path was taken (forced branch or dialog shown) and false when
     * nothing is shown or the activity is null, finishing, or has no update data.
     */
    public static boolean showUpdateDialogIfNeeded(final Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return false;
        }
        final UpdateAppEntity appUpdateEntity = AppData.getInstance().getUpdateAppEntity(activity);
        if (appUpdateEntity == null) {
            return false;
        }
        // Dots are stripped before parsing, so "2.1.0" becomes 210 and is compared as a plain
        // integer.
        int minVersionCode = Integer.valueOf(appUpdateEntity.getMinversion().replace(".", ""));
        int curVersionCode = Integer.valueOf(appUpdateEntity.getAppversion().replace(".", ""));
        //当前应用版本号
        int oldVersionCode;
        try {
            // The installed versionName gets the same treatment; a missing package info returns
            // false.
            oldVersionCode = Integer.valueOf(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        //强制升级
        if (oldVersionCode < minVersionCode) {
            // An empty download URL still returns true from this branch.
            if (!TextUtils.isEmpty(appUpdateEntity.getDownload())) {
                // When the package cannot be installed, the method returns true without starting
                // the download.
                if (!UpdateApkManager.canPackageInstall(activity)) {
                    return true;
                }
                UpdateApkManager updateApkManager = new UpdateApkManager(activity, appUpdateEntity.getDownload());
                updateApkManager.startUpadateApk();
            }
            return true;
        } else {
            // Already at or above the advertised version, so nothing to offer.
            if (oldVersionCode >= curVersionCode) {
                return false;
            }
            //上次忽略更新的版本号
            int lastUpdateVersionCode = SharePreferenceHelper.getLastIgnoreUpdateVersionCode(activity);
            // Example: version 210 was ignored before and the server still offers 210 with force
            // 0, so nothing is shown and 403 returns false; an offer of 220 or force 1 shows the
            // dialog.
            if (appUpdateEntity.getForce() == 1 || curVersionCode != lastUpdateVersionCode) {

                final Dialog dialog = new Dialog(activity, R.style.dialog);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update_layout, null);
                view.setBackground(ShapeUtils.createRectangleGradientDrawable(activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP), 0xFFFFFFFF));
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_280DP);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
                TextView btnIgnore = (TextView) view.findViewById(R.id.btn_ignore);
                btnIgnore.setVisibility(appUpdateEntity.getForce() == 1 ? View.GONE : View.VISIBLE);//强制升级不能选择忽略该版本和关闭
                // Final copy of the offered version captured by the ignore listener and saved as
                // the skipped version.
                final int newVersionCode = curVersionCode;
                btnIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharePreferenceHelper.setLastIgnoreUpdateVersionCode(activity, newVersionCode);
                    }
                });

                TextView updateVersion = (TextView) view.findViewById(R.id.update_version);
                updateVersion.setText(appUpdateEntity.getAppversion());
                TextView updateContent = (TextView) view.findViewById(R.id.update_content);
                updateContent.setText(appUpdateEntity.getSummary());
                ScrollView scrollView = (ScrollView) view.findViewById(R.id.update_content_scroll);
                // Measuring with UNSPECIFIED specs gives the scroll view's natural height for the
                // summary text.
                scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_88DP);
                // If the natural height reaches 88dp, the height is fixed at 88dp so longer
                // summaries scroll inside it.
                if (scrollView.getMeasuredHeight() >= maxHeight) {
                    ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
                    scrollLayoutParams.height = maxHeight;
                    scrollView.setLayoutParams(scrollLayoutParams);
                }
                TextView btnFastUpdate = (TextView) view.findViewById(R.id.btn_fast_update);
                // Pill-shaped button using the 38dp dimension and the theme gradient from left to
                // right.
                btnFastUpdate.setBackground(ShapeUtils.createRectangleGradientDrawable(activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP), TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
                btnFastUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no URL or no install permission, the click returns and the dialog
                        // stays open.
                        if (TextUtils.isEmpty(appUpdateEntity.getDownload())) {
                            return;
                        }
                        if (!UpdateApkManager.canPackageInstall(activity)) {
                            return;
                        }
                        UpdateApkManager updateApkManager = new UpdateApkManager(activity, appUpdateEntity.getDownload());
                        updateApkManager.startUpadateApk();
                        dialog.dismiss();
                        // For a forced update the calling activity is finished after the download
                        // starts.
                        if (appUpdateEntity.getForce() == 1) {
                            activity.finish();
                        }
                    }
                });
                TextView btnNotUpDateNow = (TextView) view.findViewById(R.id.btn_not_update_now);
                btnNotUpDateNow.setVisibility(appUpdateEntity.getForce() == 1 ? View.GONE : View.VISIBLE);//强制升级不能选择以后再说和关闭
                btnNotUpDateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView btnClose = (TextView) view.findViewById(R.id.btn_close);
                btnClose.setVisibility(appUpdateEntity.getForce() == 1 ? View.GONE : View.VISIBLE);//强制升级不能选择以后再说和关闭
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Sets the close button's text icon and color; the button is already hidden for
                // forced updates.
                BgTool.setTextColorAndIcon(activity, btnClose, R.string.text_icon_close);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(R.color.transparent);
                dialog.show();
                return true;
            }
        }
        // Reached when the offered version was ignored earlier and force is not 1.
        return false;
    }
}
