/*
 * Sends property follow actions for the account's member id through requestPropertySubscribe and
 * responds with toasts and an optional callback. setPropertyFollow handles the "checkFollow",
 * "follow" and "cancelFollow" actions. syncFollowStatus sends "syncFollow" with an empty property
 * id. updateFollowWebState runs a check and passes the answer to a web page through JavaScript.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertySubcribeResultEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

import ynurl.cxcn.com.R;

public class PropertyFollowUtils {
    /**
     * Shows a success toast, or the server's message on failure; nothing is reported back to the
     * caller.
     */
    public static void syncFollowStatus(final Context context) {
        String userid = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().requestPropertySubscribe(userid, "",
                "syncFollow", PropertySubcribeResultEntity.class, new CmsSubscriber<PropertySubcribeResultEntity>(context) {
                    @Override
                    public void onSuccess(PropertySubcribeResultEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(PropertySubcribeResultEntity result) {
                        ToastUtils.show(context, R.string.property_sync_success);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(context, msg);
                    }
                });
    }

    /**
     * followed is the caller's current state. It is used only to report the flipped state after a
     * successful change.
     */
    public static void setPropertyFollow(final Context context, final String action,
                                         String propertyid, final boolean followed, final FollowCallback callback) {
        String userid = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().requestPropertySubscribe(userid, propertyid, action,
                PropertySubcribeResultEntity.class, new CmsSubscriber<PropertySubcribeResultEntity>(context) {
                    @Override
                    public void onSuccess(PropertySubcribeResultEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(PropertySubcribeResultEntity result) {
                        // Only a check reports the raw result here; the block below may then call
                        // the callback a second time.
                        if ("checkFollow".equals(action) && callback != null) {
                            callback.onResult(result.data);
                        }
                        // With data true and a callback present, a check is reported twice.
                        // updateFollowWebState passes followed as false, so onResult gets true
                        // here and then !false, which is also true, below.
                        if (result.data) {
                            if ("cancelFollow".equals(action)) {
                                ToastUtils.show(context, R.string.already_unsubscribe);
                            } else if ("follow".equals(action)) {
                                ToastUtils.show(context, R.string.attention_success);
                            }
                            if (callback != null) {
                                // Posts an empty PropertyEntity on the default EventBus, but only
                                // when a callback was given.
                                de.greenrobot.event.EventBus.getDefault().post(new PropertyEntity());
                                callback.onResult(!followed);
                            }
                        }
                    }

                    // Only follow and cancelFollow show a failure toast; a failed check calls no
                    // callback, so the web page is left as it was.
                    @Override
                    public void onFailure(String msg) {
                        if ("cancelFollow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_cancel_fail);
                        } else if ("follow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_fail);
                        }
                    }
                });
    }

    public static void updateFollowWebState(Context context, NewItem item, final CmsWebView webView) {
        // Nothing happens unless the item, its property and the web view are all present.
        if (item != null && webView != null && item.getProperty() != null) {
            PropertyFollowUtils.setPropertyFollow(context, "checkFollow", item.getProperty().propertyid, false,
                    new PropertyFollowUtils.FollowCallback() {
                        @Override
                        public void onResult(boolean followed) {
                            if (followed) {
                                // The page's setFollowed or setUnattended function is called
                                // according to the reported state.
                                webView.loadJavaScript("javascript:setFollowed()");
                            } else {
                                webView.loadJavaScript("javascript:setUnattended()");
                            }
                        }
                    });
        }
    }

    public interface FollowCallback {
        void onResult(boolean followed);
    }
}
