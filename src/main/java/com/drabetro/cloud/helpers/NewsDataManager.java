/*
 * Fetches news lists, personal data and news or gallery details, either from a CMS through
 * CTMediaCloudRequest or from the NetEase news feed SDK, and reports each outcome to a callback
 * the caller supplies. List requests are routed by the channel type. Detail requests for feed
 * items go to the SDK; for other items they go to the CMS, where a missing contentid is first
 * looked up by infoid and written back before the video or article body is fetched. The class is a
 * lazily created singleton: init builds the SDK object kept in the sdk field, and updateConfig
 * switches that object's app info only after init has run. Detail loaders return the OpenCmsClient
 * of the CMS request they start directly, or null on the SDK path.
 */
package com.drabetro.cloud.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ContentIdEntity;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.CodeSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.ui.core.NNewsFeedsUI;

import java.util.HashMap;
import java.util.Map;

import ynurl.cxcn.com.R;

public class NewsDataManager {
    private NNewsFeedsSDK sdk;
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static NewsDataManager instance;

    public static NewsDataManager getInstance() {
        if (instance == null) {
            instance = new NewsDataManager();
        }
        return instance;
    }

    /**
     * The built SDK object is kept only in the sdk field, which only updateConfig uses; the list
     * and detail loaders go through NNewsFeedsSDK.getInstance() instead.
     */
    public void init(Context context) {
        sdk = new NNewsFeedsSDK.Builder()
                .setAppKey("YOUR_APP_KEY")
                .setAppSecret("YOUR_APP_SECRET")
                .setContext(context.getApplicationContext())
                .setLogLevel(2)
                .build();
    }

    /**
     * The app id and secret come from TemplateManager and are resolved through YouLiaoUtils before
     * being switched into the SDK. The switch is skipped while sdk is still null, but the UI
     * configuration below is applied either way.
     */
    public void updateConfig(Context context) {
        String appId = TemplateManager.getYouLiaoAppId(context);
        String appSecret = TemplateManager.getYouLiaoAppSecret(context);
        if (sdk != null) {
            sdk.switchAppInfo(YouLiaoUtils.resolveAppInfo(context, appId),
                    YouLiaoUtils.resolveAppInfo(context, appSecret));
        }
        // Sets the article options for the feed UI: related news shown and an empty platforms
        // array, nested under the "articleFuncOption" key.
        Map<String, Object> article = new HashMap<String, Object>();
        article.put("showRelated", true);
        article.put("platforms", new int[]{});
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("articleFuncOption", article);
        NNewsFeedsUI.setCustomConfigure(config);
    }

    // YouLiao channels are loaded through the NetEase feed SDK, all others from the CMS
    public void loadMenuChildList(Context context, final MenuChildEntity entity, int pageSize, final int page,
                                  final ResultCallback callback) {
        if ("youliao".equals(entity.getType())) {
            // The page size is reduced to a flag: 1 stays 1, every other value becomes 0. The
            // flag and page are passed in the helper's pageSize, page order.
            loadYouliaoNewsList(context, entity, pageSize == 1 ? 1 : 0, page, callback);
        } else {
            // The CMS path receives the page size unchanged.
            loadCmsNewsList(context, entity, pageSize, page, callback);
        }
    }

    /**
     * The area arguments decide which location fields reach the request. The slider and content
     * ids are sent as strings, or as null when those parts of the entity are absent.
     */
    public void loadLocalNewsList(final Context context, final MenuChildEntity entity, int pageSize,
                                  int page, String area, String areacode, String areaname, final ResultCallback callback) {
        String siteid = entity == null ? null : entity.getSiteid() + "";
        String sliderCount = entity == null || entity.getSlider() == null
                ? null : entity.getSlider().getId() + "";
        String contentCount = entity == null || entity.getContent() == null
                ? null : entity.getContent().getId() + "";
        // A non-empty area wins over the code and name. With area "x", areacode and areaname are
        // both sent as null; with an empty area, the given areacode and areaname pass through
        // alongside that empty area.
        areacode = TextUtils.isEmpty(area) ? areacode : null;
        areaname = TextUtils.isEmpty(area) ? areaname : null;
        // The menu id becomes the request's first argument; unlike siteid, it is read without a
        // null check on entity.
        CTMediaCloudRequest.getInstance().requestNewsLocalListData(
                entity.getMenuid() + "", pageSize, page, siteid, sliderCount, contentCount,
                areacode, areaname, area, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {
                    @Override
                    public void onSuccess(MenuListEntity o) {
                        handleResult(o);
                    }

                    // Every subscriber in this class forwards through a handleResult helper like
                    // this one. The callback gets the parsed entity unchanged and the failure
                    // message as given.
                    public void handleResult(MenuListEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * The current areas and the member id of the account are sent along with the caller's type.
     */
    public void loadPersonalData(Context context, String type,
                                 final ResultCallback<PersonalEntity> callback) {
        String areas = LocationUtils.getInstance().getAreas();
        String userid = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().requestPersonalData(type, areas, userid,
                PersonalEntity.class, new CmsSubscriber<PersonalEntity>(context) {
                    @Override
                    public void onSuccess(PersonalEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(PersonalEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Same request shape as the local list, but keyed by the menu id as model id. It sends the
     * member id and the current areas instead of area filters.
     */
    private void loadCmsNewsList(Context context, final MenuChildEntity entity, final int pageSize,
                                 final int page, final ResultCallback callback) {
        String modelId = String.valueOf(entity.getMenuid());
        String siteid = entity.getSiteid() + "";
        String sliderCount = entity.getSlider() == null ? null : entity.getSlider().getId() + "";
        String contentCount = entity.getContent() == null
                ? null : entity.getContent().getId() + "";
        String userId = AccountUtils.getMemberId(context);
        String areaIds = LocationUtils.getInstance().getAreas();
        CTMediaCloudRequest.getInstance().requestNewsListData(modelId, pageSize, page, siteid,
                sliderCount, contentCount, userId, areaIds, MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(context) {
                    @Override
                    public void onSuccess(MenuListEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(MenuListEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    private void loadYouliaoNewsList(final Context context, final MenuChildEntity entity,
                                     final int pageSize, final int page,
                                     final ResultCallback callback) {
        // Copies the channel id, cohere type and banner type from the menu entity into the SDK's
        // channel description.
        NNFChannelInfo channelInfo = new NNFChannelInfo();
        channelInfo.channelId = entity.getChannelId();
        channelInfo.channelType = entity.getCohereType();
        channelInfo.bannerType = entity.getChannelBanner();
        NNewsFeedsSDK.getInstance().loadNewsList(channelInfo, pageSize, page, new NNFHttpRequestListener() {
            @Override
            public void onHttpSuccessResponse(Object o) {
                // The success payload is cast to NNFNews, so a response of another type would
                // throw here.
                handleResult((NNFNews) o);
            }

            public void handleResult(NNFNews result) {
                // YouLiaoUtils converts the feed result before the callback sees it.
                callback.onSuccess(YouLiaoUtils.convertNewsList(context, result));
            }

            @Override
            public void onHttpErrorResponse(int i, String s) {
                // Only the numeric error code, as a string, reaches the callback; the SDK's
                // message s is dropped.
                callback.onFailure(i + "");
            }
        });
    }

    /**
     * Has three paths: feed items go to the SDK, CMS items without a contentid resolve it first,
     * and the rest load directly. In both CMS paths, appid 4 chooses the video request and any
     * other appid the article request.
     */
    public OpenCmsClient loadNewsDetail(final Context context, final NewItem item,
                                        final NewsDetailCallback callback) {
        OpenCmsClient openCmsClient = null;
        // On this path the method returns null, because the SDK request has no OpenCmsClient.
        if (YouLiaoUtils.isYouLiaoNews(item)) {
            NNewsFeedsSDK.getInstance().loadNewsDetails(item.getInfotype(), item.getInfoid(), item.getProducer(),
                    new NNFHttpRequestListener() {
                        @Override
                        public void onHttpSuccessResponse(Object o) {
                            handleResult((NNFNewsDetails) o);
                        }

                        public void handleResult(NNFNewsDetails result) {
                            callback.onSuccess(YouLiaoUtils.convertNewsDetail(item, result));
                        }

                        @Override
                        public void onHttpErrorResponse(int i, String s) {
                            callback.onFailure(s);
                        }
                    });
        } else if (TextUtils.isEmpty(item.getContentid())) {
            // The returned client belongs to the id lookup only; the follow-up detail request
            // started in handleResult is not returned to the caller.
            openCmsClient = CTMediaCloudRequest.getInstance().requestContentId(item.getInfoid(),
                    ContentIdEntity.class, new CmsSubscriber<ContentIdEntity>(context) {
                        @Override
                        public void onSuccess(ContentIdEntity o) {
                            handleResult(o);
                        }

                        public void handleResult(ContentIdEntity result) {
                            if (result != null) {
                                // Writing the resolved ids back into the item means a later call
                                // with the same item takes the direct branch and skips this
                                // lookup.
                                item.setContentid(result.getContentid());
                                item.setSiteid(result.getSiteid());
                                if (item.getAppid() == 4) {
                                    loadVideoDetail(context, result.getContentid(),
                                            result.getSiteid(), callback);
                                } else {
                                    loadArticleDetail(context, result.getContentid(),
                                            result.getSiteid(), callback);
                                }
                            } else {
                                // A null lookup result is reported as a failure using the
                                // load_fail_null string.
                                callback.onFailure(context.getString(R.string.load_fail_null));
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            callback.onFailure(msg);
                        }
                    });
        } else {
            if (item.getAppid() == 4) {
                openCmsClient = loadVideoDetail(context, item.getContentid(), item.getSiteid(), callback);
            } else {
                openCmsClient = loadArticleDetail(context, item.getContentid(), item.getSiteid(), callback);
            }
        }
        return openCmsClient;
    }

    /**
     * CodeSubscriber adds onError with a numeric code, which is forwarded to the callback
     * separately from plain failures. The current areas are sent with the request.
     */
    private OpenCmsClient loadVideoDetail(Context context, String contentid, String siteid,
                                          final NewsDetailCallback callback) {
        return CTMediaCloudRequest.getInstance().requestVideoContentData(contentid,
                siteid, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class,
                new CodeSubscriber<NewsDetailEntity>(context) {
                    @Override
                    public void onSuccess(NewsDetailEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(NewsDetailEntity result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
    }

    /**
     * Same as loadVideoDetail, but through the article content request.
     */
    private OpenCmsClient loadArticleDetail(Context context, String contentid, String siteid,
                                            final NewsDetailCallback callback) {
        return CTMediaCloudRequest.getInstance().requestArticleContentData(contentid,
                siteid, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class,
                new CodeSubscriber<NewsDetailEntity>(context) {
                    @Override
                    public void onSuccess(NewsDetailEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(NewsDetailEntity result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
    }

    /**
     * Mirrors loadNewsDetail with two differences. The SDK path is chosen when the producer is
     * "recommendation" rather than by YouLiaoUtils.isYouLiaoNews, and there is no video or article
     * split.
     */
    public OpenCmsClient loadGalleryDetail(final Context context, final NewItem item,
                                           final GalleryCallback callback) {
        OpenCmsClient openCmsClient = null;
        if ("recommendation".equals(item.getProducer())) {
            NNewsFeedsSDK.getInstance().loadNewsDetails(item.getInfotype(), item.getInfoid(), item.getProducer(),
                    new NNFHttpRequestListener() {
                        @Override
                        public void onHttpSuccessResponse(Object o) {
                            handleResult((NNFNewsDetails) o);
                        }

                        public void handleResult(NNFNewsDetails result) {
                            callback.onSuccess(YouLiaoUtils.convertGalleryDetail(item, result));
                        }

                        @Override
                        public void onHttpErrorResponse(int i, String s) {
                            callback.onFailure(s);
                        }
                    });
        } else if (TextUtils.isEmpty(item.getContentid())) {
            openCmsClient = CTMediaCloudRequest.getInstance().requestContentId(item.getInfoid(),
                    ContentIdEntity.class, new CmsSubscriber<ContentIdEntity>(context) {
                        @Override
                        public void onSuccess(ContentIdEntity o) {
                            handleResult(o);
                        }

                        public void handleResult(ContentIdEntity result) {
                            if (result != null) {
                                item.setContentid(result.getContentid());
                                item.setSiteid(result.getSiteid());
                                loadGalleryContent(context, result.getContentid(),
                                        result.getSiteid(), callback);
                            } else {
                                callback.onFailure(context.getString(R.string.load_fail_null));
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            callback.onFailure(msg);
                        }
                    });
        } else {
            openCmsClient = loadGalleryContent(context, item.getContentid(), item.getSiteid(), callback);
        }
        return openCmsClient;
    }

    /**
     * Unlike the video and article requests, this request sends no areas.
     */
    private OpenCmsClient loadGalleryContent(Context context, String contentid, String siteid,
                                             final GalleryCallback callback) {
        return CTMediaCloudRequest.getInstance().requestGalleryData(contentid, siteid,
                GalleryDeailEntity.class, new CodeSubscriber<GalleryDeailEntity>(context) {
                    @Override
                    public void onSuccess(GalleryDeailEntity o) {
                        handleResult(o);
                    }

                    public void handleResult(GalleryDeailEntity result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                });
    }

    /**
     * onError is reached only from the CodeSubscriber content requests; the SDK path and the
     * contentid lookup report problems through onFailure.
     */
    public interface NewsDetailCallback {
        void onSuccess(NewsDetailEntity result);

        void onFailure(String msg);

        void onError(int code, String msg);
    }

    public interface GalleryCallback {
        void onSuccess(GalleryDeailEntity result);

        void onFailure(String msg);

        void onError(int code, String msg);
    }

    /**
     * The list loaders take this callback raw. Their callbacks receive a MenuListEntity from the
     * CMS, or whatever YouLiaoUtils.convertNewsList returns.
     */
    public interface ResultCallback<K> {
        void onSuccess(K result);

        void onFailure(String msg);
    }
}
