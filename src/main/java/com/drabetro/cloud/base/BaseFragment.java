package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base fragment: inflates getLayoutId(), then runs initData, initView and afterViewInit in that
 * order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate, and set again each time the view is created.
     */
    protected Activity currentActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again, because the view can be created more than once in the fragment's life.
        currentActivity = getActivity();
        // Not attached here; the fragment manager adds the returned view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Saved state wins; a fresh fragment gets its arguments.
        initData(savedInstanceState != null ? savedInstanceState : getArguments());
        initView(rootView);
        afterViewInit();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle bundle);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    /**
     * Called by a tab host when this fragment's tab becomes the current one.
     */
    public void onTabResumeFragment() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Gives null before the view exists. The cast is unchecked, so a wrong type fails where
        // the result is assigned.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    protected void showToast(int resId) {
        // Without an activity the toast is skipped.
        if (currentActivity != null) {
            Toast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String text) {
        if (currentActivity != null) {
            Toast.makeText(currentActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels a request still in flight; null is allowed.
     */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancel();
        }
    }
}
