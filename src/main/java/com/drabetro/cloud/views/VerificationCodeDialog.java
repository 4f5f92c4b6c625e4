package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the captcha that guards sending an SMS code (the real captcha service is not
 * available): no captcha is required, so when shown it reports onLoaded and then
 * onSendCodeDirectly to its listener.
 */
public class VerificationCodeDialog extends Dialog {

    public interface VerificationCodeListener {
        void onSendCodeDirectly();

        void onLoaded();

        void onCancel();

        void onSendCodeWithTicket(String ticket);
    }

    public VerificationCodeDialog(Context context, int themeResId, String mobile) {
        super(context, themeResId);
    }

    private VerificationCodeListener listener;

    public void setListener(VerificationCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // super.show is not called, so nothing appears on screen; setListener must come first, and
        // onLoaded always fires before onSendCodeDirectly.
        listener.onLoaded();
        listener.onSendCodeDirectly();
    }
}
