/*
 * Shows a full-screen guide over the news detail page once, gated by a SharePreferenceHelper flag.
 * The flag is set before the dialog appears, so a guide that is never tapped through is not shown
 * again either. The dialog cannot be cancelled; its 'know' buttons move from the voice page to the
 * emoji page, which appears only when the system comment backend is enabled, and otherwise close
 * it.
 */
package com.drabetro.cloud.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;

import ynurl.cxcn.com.R;

public class DetailNewsGuideDialog {

    public static void showDetailNewsGuide(final Activity activity) {
        // detail news guide
        if (SharePreferenceHelper.hasShowDetailNewsGuide(activity)) {
            return;
        }
        // Guide has shown
        SharePreferenceHelper.setShowDetailNewsGuide(activity, true);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.detail_news_guide, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final View voiceLayout = view.findViewById(R.id.guide_voice_layout);
        final View emojiLayout = view.findViewById(R.id.guide_emoji_layout);
        final View voiceKnowView = view.findViewById(R.id.guide_voice_know);
        final View emojiKnowView = view.findViewById(R.id.guide_emoji_know);
        voiceKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceLayout.setVisibility(View.GONE);
                if (ActivityUtils.isOpenSysComment(activity)) {
                    emojiLayout.setVisibility(View.VISIBLE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        emojiKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiKnowView.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha applies to the whole window, so the guide is drawn 60% opaque over the page
        // beneath, and the window fills the screen in both directions.
        params.alpha = 0.6f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }
}
