package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.SharePreferenceHelper;

import java.util.Locale;
import java.util.Random;

import ynurl.cxcn.com.R;

/**
 * Stand-in for the captcha that guards sending an SMS code (the real captcha service is not
 * available). Without a captcha (the default) it reports onLoaded and then onSendCodeDirectly as
 * soon as it is shown or given its listener. With the setting "captcha_required" on, it shows a
 * four-digit code to type; a matching entry is passed on as the ticket.
 */
public class VerificationCodeDialog extends Dialog {
    public static final String KEY_CAPTCHA_REQUIRED = "captcha_required";

    private final String mobile;
    private final String captcha;
    private VerificationCodeListener listener;
    private boolean started;
    private boolean required;
    private EditText inputView;
    private TextView hintView;

    public interface VerificationCodeListener {
        void onSendCodeDirectly();

        void onLoaded();

        void onCancel();

        void onSendCodeWithTicket(String ticket);
    }

    public VerificationCodeDialog(Context context, int themeResId, String mobile) {
        super(context, themeResId);
        this.mobile = mobile;
        this.captcha = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        setContentView(createContent(context));
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private View createContent(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.base_dialog_background));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.base_dialog_padding);
        layout.setPadding(padding, padding, padding, padding);
        hintView = new TextView(context);
        hintView.setText(context.getString(R.string.base_captcha_hint, mobile, captcha));
        layout.addView(hintView);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        layout.addView(inputView);
        Button okButton = new Button(context);
        okButton.setText(R.string.base_captcha_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = inputView.getText().toString().trim();
                if (!captcha.equals(answer)) {
                    hintView.setText(getContext().getString(R.string.base_captcha_wrong, captcha));
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSendCodeWithTicket(answer);
                }
            }
        });
        layout.addView(okButton);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.base_captcha_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancelButton);
        return layout;
    }

    public void setListener(VerificationCodeListener listener) {
        this.listener = listener;
        start();
    }

    @Override
    public void show() {
        if (!started) {
            start();
        } else if (required) {
            super.show();
        }
    }

    /**
     * Runs once: sends directly when no captcha is required, otherwise shows the captcha.
     */
    private void start() {
        if (started || listener == null) {
            return;
        }
        started = true;
        required = SharePreferenceHelper.getPreferences(getContext())
                .getBoolean(KEY_CAPTCHA_REQUIRED, false);
        if (required) {
            super.show();
            listener.onLoaded();
        } else {
            listener.onLoaded();
            listener.onSendCodeDirectly();
        }
    }
}
