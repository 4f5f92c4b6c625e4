/*
 * Keeps one of four states (hidden, loading, empty, failed), and applyState makes only the
 * matching child visible: the spinner, the empty text or the failed text. In the hidden state it
 * hides the whole view. The constructor adds the three children in that order and then starts
 * hidden. Every public show, load, stop or hide method is a one-line call into applyState, and a
 * tap on the failed text notifies whichever of the two listener types has been set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ynurl.cxcn.com.R;

/**
 * Covers a list while it loads: a progress spinner, an empty notice, or a failed notice that
 * retries on tap. Three naming families are in use for the same states (show/hide,
 * showLoading/stopLoading/showLoadFailed, startLoading/load*); they all map onto these states.
 */
public class LoadingView extends FrameLayout {
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAILED = 3;

    private ProgressBar progressView;
    private TextView emptyView;
    private TextView failedView;
    private int state = STATE_HIDDEN;
    private OnFailedClickListener onFailedClickListener;
    private FailedClickListener failedClickListener;

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    public interface FailedClickListener {
        void onFailedClick();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = createText(context, R.string.base_loading_empty);
        failedView = createText(context, R.string.base_loading_failed);
        failedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both listeners are set, both run, the OnFailedClickListener first.
                if (onFailedClickListener != null) {
                    onFailedClickListener.onFailedClick();
                }
                if (failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            }
        });
        // Must run after all three children exist, since applyState touches each of them.
        applyState(STATE_HIDDEN);
    }

    private TextView createText(Context context, int textRes) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.base_loading_text));
        // Both notices fill the whole view, so the failed text's tap area is the full covered
        // region.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return textView;
    }

    private void applyState(int newState) {
        // isLoading reads state. The view's own visibility is derived from it rather than kept
        // separately.
        state = newState;
        progressView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(newState == STATE_EMPTY ? VISIBLE : GONE);
        failedView.setVisibility(newState == STATE_FAILED ? VISIBLE : GONE);
        setVisibility(newState == STATE_HIDDEN ? GONE : VISIBLE);
    }

    /**
     * The two overloads differ only in parameter type, so a bare null argument is ambiguous and
     * won't compile. Cast it to the interface whose listener should be cleared.
     */
    public void setFailedClickListener(OnFailedClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setFailedClickListener(FailedClickListener listener) {
        failedClickListener = listener;
    }

    public boolean isLoading() {
        // True only between a loading call and the next empty, failed or hidden call.
        return state == STATE_LOADING;
    }

    public void showLoading() {
        applyState(STATE_LOADING);
    }

    public void startLoading() {
        applyState(STATE_LOADING);
    }

    public void showEmpty() {
        applyState(STATE_EMPTY);
    }

    public void loadEmpty() {
        applyState(STATE_EMPTY);
    }

    public void showFailed() {
        applyState(STATE_FAILED);
    }

    public void showLoadFailed() {
        applyState(STATE_FAILED);
    }

    public void loadFailed() {
        applyState(STATE_FAILED);
    }

    public void hide() {
        applyState(STATE_HIDDEN);
    }

    public void stopLoading() {
        applyState(STATE_HIDDEN);
    }

    public void loadSuccess() {
        applyState(STATE_HIDDEN);
    }
}
