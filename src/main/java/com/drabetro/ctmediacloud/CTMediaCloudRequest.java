/*
 * Turns each call into a form post. A request method fills a Params with the server's field names,
 * and post hands the path, fields, result class and subscriber to the shared ApiClient; the
 * returned OpenCmsClient goes back to the caller. The news list, local list and more-news requests
 * go through postCached instead. When a CacheCallback has been set, postCached saves every
 * non-null result, and on a failed request it offers the cached result before the error. The
 * object is a lazily created singleton, so a cache callback set once applies to every later
 * request.
 */
package com.drabetro.ctmediacloud;

import com.drabetro.cloud.api.ApiClient;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.CodeSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.StringUtils;

import rx.Subscriber;

// The app's CMS requests: each form-posts its fields to a path and hands the bean to the subscriber.
public class CTMediaCloudRequest {
    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static CTMediaCloudRequest instance;
    private CacheCallback cacheCallback;

    /**
     * Synchronized so that two threads calling it first at the same moment still share one
     * instance.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    // the news lists' response cache: saved on success, read back when the request fails
    public void setCacheCallback(CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    /**
     * The single exit to ApiClient. The path, fields, result class and subscriber are passed
     * through unchanged.
     */
    private <T> OpenCmsClient post(String path, Params params, Class<T> cls, Subscriber<T> subscriber) {
        return ApiClient.getInstance().postUrlRequest(path, params, cls, subscriber);
    }

    // post through the cache: the key is the path with its fields as a query string
    private <T> OpenCmsClient postCached(String path, Params params, final Class<T> cls,
            final Subscriber<T> subscriber) {
        // Read once into a final local, so this request keeps the callback it started with even if
        // setCacheCallback runs again, and so the inner subscribers can use it. With no callback
        // set, the request is a plain post.
        final CacheCallback cache = cacheCallback;
        if (cache == null) {
            return post(path, params, cls, subscriber);
        }
        // Built from the path and the same fields that are posted, so requests that differ in any
        // field, such as page 1 and page 2 of one list, get separate entries.
        final String key = StringUtils.getUrlWithQueryString(path, params.getUrlParams());
        // Passing the caller's subscriber to RxJava's Subscriber constructor shares its
        // subscription list, so unsubscribing the caller also unsubscribes this wrapper.
        return post(path, params, cls, new Subscriber<T>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(final Throwable e) {
                // The network error e is kept for the caller. A cache miss, whether reported as an
                // error or as a null bean, ends in onError(e), never in the cache's own error.
                cache.getCacheContent(key, cls, new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable miss) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        if (t == null) {
                            subscriber.onError(e);
                        } else {
                            // A cache hit is delivered with onNext alone. This inner subscriber's
                            // onCompleted is empty, so the caller gets no completion after it.
                            subscriber.onNext(t);
                        }
                    }
                });
            }

            @Override
            public void onNext(T t) {
                // Null results are passed on but not saved, so a null never replaces an entry
                // already in the cache.
                if (t != null) {
                    cache.saveCacheContent(key, t);
                }
                subscriber.onNext(t);
            }
        });
    }

    public <T> OpenCmsClient requestMoreNews(String listId, String areas, int page, int pageSize,
            Class<T> cls, CmsSubscriber<T> subscriber) {
        // One of the three cached requests; paging is by page and pagesize.
        return postCached("news/more", new Params().put("listid", listId).put("areas", areas)
                .put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient requestNewsListData(String menuId, int pageSize, int page, String siteid,
            String sliderCount, String contentCount, String userId,
            String areas, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Cached. slider and content go out as the strings given, unlike the int paging fields.
        return postCached("news/list", new Params().put("menuid", menuId).put("pagesize", pageSize).put("page", page)
                .put("siteid", siteid).put("slider", sliderCount).put("content", contentCount)
                .put("userid", userId).put("areas", areas), cls, subscriber);
    }

    public <T> OpenCmsClient requestNewsLocalListData(String menuId, int pageSize, int page, String siteid,
            String sliderCount, String contentCount, String areacode,
            String areaname, String area, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        // The local list also goes through the cache. The area code, name and area all become
        // fields, so each area gets its own entry.
        return postCached("news/local", new Params().put("menuid", menuId).put("pagesize", pageSize).put("page", page)
                .put("siteid", siteid).put("slider", sliderCount).put("content", contentCount)
                .put("areacode", areacode).put("areaname", areaname).put("area", area), cls, subscriber);
    }

    public <T> OpenCmsClient requestPersonalData(String type, String areas, String userid, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        // Not cached, unlike the news lists, so a failure reaches the subscriber directly.
        return post("personal/data", new Params().put("type", type).put("areas", areas)
                .put("userid", userid), cls, subscriber);
    }

    public <T> OpenCmsClient requestContentId(String infoid, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("content/id", new Params().put("infoid", infoid), cls, subscriber);
    }

    public <T> OpenCmsClient requestArticleContentData(String contentid, String siteid, String areas,
            Class<T> cls, CodeSubscriber<T> subscriber) {
        // The article, video and gallery detail requests differ only in path, and in gallery
        // leaving out areas. All three use CodeSubscriber.
        return post("article/detail", new Params().put("contentid", contentid).put("siteid", siteid)
                .put("areas", areas), cls, subscriber);
    }

    public <T> OpenCmsClient requestVideoContentData(String contentid, String siteid, String areas,
            Class<T> cls, CodeSubscriber<T> subscriber) {
        return post("video/detail", new Params().put("contentid", contentid).put("siteid", siteid)
                .put("areas", areas), cls, subscriber);
    }

    public <T> OpenCmsClient requestGalleryData(String contentid, String siteid, Class<T> cls,
            CodeSubscriber<T> subscriber) {
        return post("gallery/detail", new Params().put("contentid", contentid).put("siteid", siteid), cls, subscriber);
    }

    public <T> OpenCmsClient requestTopicComments(String contentId, int page, int pageSize, int appId,
            Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("comment/topic", new Params().put("contentid", contentId).put("page", page)
                .put("pagesize", pageSize).put("appid", appId), cls, subscriber);
    }

    public <T> OpenCmsClient requestMyComments(String memberId, int page, int pageSize, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        // Lists comments by memberid, where the topic list uses contentid and appid.
        return post("comment/mine", new Params().put("memberid", memberId).put("page", page)
                .put("pagesize", pageSize), cls, subscriber);
    }

    // the comment's author is the member signed in to the app, if any
    public <T> OpenCmsClient sendComment(String contentId, int appId, long replyId, String category,
            String content, Class<T> cls, ErrorInfoSubscriber<T> subscriber) {
        // The member id is read through the subscriber's context when the request is built, so the
        // subscriber must be non-null at that point.
        return post("comment/send", new Params().put("contentid", contentId).put("appid", appId).put("replyid", replyId)
                .put("category", category).put("content", content)
                .put("memberid", AccountUtils.getMemberId(subscriber.getContext())), cls, subscriber);
    }

    public OpenCmsClient requestCommentReport(String memberId, long commentId, CmsSubscriber<Object> subscriber) {
        // Report and delete expect no typed result, so Object.class is passed and the subscriber
        // is typed Object. commentId is a long here but a String in delete.
        return post("comment/report", new Params().put("memberid", memberId)
                .put("commentid", commentId), Object.class, subscriber);
    }

    public OpenCmsClient requestDeleteComment(String memberId, String commentId, CmsSubscriber<Object> subscriber) {
        return post("comment/delete", new Params().put("memberid", memberId)
                .put("commentid", commentId), Object.class, subscriber);
    }

    public <T> OpenCmsClient requestAppUpdate(Class<T> cls, CmsSubscriber<T> subscriber) {
        // Posts no fields at all; an empty Params is still passed.
        return post("app/update", new Params(), cls, subscriber);
    }

    // action: syncFollow, checkFollow, follow or cancelFollow
    public <T> OpenCmsClient requestPropertySubscribe(String userid, String propertyid, String action,
            Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("property/subscribe", new Params().put("userid", userid).put("propertyid", propertyid)
                .put("action", action), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String keyword, int page,
            int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poa/info/list", new Params().put("memberid", memberId).put("contenttype", contentType)
                .put("keyword", keyword).put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    // the accounts (gov), questions (politics) and information holding keyword
    public <T> OpenCmsClient requestPOASearch(String keyword, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poa/search", new Params().put("keyword", keyword), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAConsultList(int page, int pageSize, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        return post("poa/consult/list", new Params().put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient requestConsultMainList(int pageSize, int page, int areaId, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        // The POA consult list pages with no area, while the consult main list adds areaid.
        return post("consult/list", new Params().put("pagesize", pageSize).put("page", page)
                .put("areaid", areaId), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAGroupList(int province, int city, int area, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        // The POA and consult group lists send the same three fields from groupParams and differ
        // only in path.
        return post("poa/group/list", groupParams(province, city, area), cls, subscriber);
    }

    public <T> OpenCmsClient requestConsultGroupList(int province, int city, int area, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        return post("consult/group/list", groupParams(province, city, area), cls, subscriber);
    }

    private Params groupParams(int province, int city, int area) {
        return new Params().put("province", province).put("city", city).put("area", area);
    }

    public <T> OpenCmsClient requestPOAAreaList(int id, int level, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Same fields as the consult area list; only the path differs.
        return post("poa/area/list", new Params().put("id", id).put("level", level), cls, subscriber);
    }

    public <T> OpenCmsClient requestConsultAreaList(int id, int level, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        return post("consult/area/list", new Params().put("id", id).put("level", level), cls, subscriber);
    }

    public <T> OpenCmsClient requestConsultQuestionAreaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        // The four question area and type lists take no fields.
        return post("consult/question/area", new Params(), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAQuestionAreaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poa/question/area", new Params(), cls, subscriber);
    }

    public <T> OpenCmsClient requestConsultQuestionTypeList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("consult/question/type", new Params(), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAQuestionTypeList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poa/question/type", new Params(), cls, subscriber);
    }

    // where the consult area pickers start (ConsultDataService)
    public <T> OpenCmsClient requestConsultStartData(Class<T> cls, Subscriber<T> subscriber) {
        // The only request here typed with a plain RxJava Subscriber rather than one of the CMS
        // subscriber types.
        return post("consult/startdata", new Params(), cls, subscriber);
    }

    // question, replies and evaluation of one consult (ConsultDetailActivity)
    public <T> OpenCmsClient requestConsultDetail(String contentid, String memberId, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        return post("consult/detail", new Params().put("contentid", contentid)
                .put("memberid", memberId), cls, subscriber);
    }

    // the asker's rating of a reply: rates 1 to 3 (attitude, solved, satisfaction) and a text
    public <T> OpenCmsClient requestConsultEvaluation(String replyid, String memberId, int rate1, int rate2,
            int rate3, String text, Class<T> cls, CmsSubscriber<T> subscriber) {
        // The three rates are sent as rate1 to rate3 in the order the parameters are given, with
        // the free text sent as text.
        return post("consult/evaluate", new Params().put("replyid", replyid).put("memberid", memberId)
                .put("rate1", rate1).put("rate2", rate2).put("rate3", rate3).put("text", text), cls, subscriber);
    }

    // ticket is the captcha ticket, may be null
    public <T> OpenCmsClient requestConsultVerificationCode(String mobile, String ticket, Class<T> cls,
            CmsSubscriber<T> subscriber) {
        return post("consult/code", new Params().put("mobile", mobile).put("ticket", ticket), cls, subscriber);
    }

    public <T> OpenCmsClient isContainSensitiveWord(String content, Class<T> cls,
            ErrorInfoSubscriber<T> subscriber) {
        // Posts only the content. Like comment sending and the two submissions, it uses an
        // ErrorInfoSubscriber.
        return post("sensitive/check", new Params().put("content", content), cls, subscriber);
    }

    public <T> OpenCmsClient sendConsult(String title, String content, String memberId, int checkState,
            String fileContent, String name, String phone, String areaIds,
            int typeId, String submitAddress, int secede, String groupId,
            String code, Class<T> cls, ErrorInfoSubscriber<T> subscriber) {
        // sendConsult and sendPOA build identical fields through submitParams and differ only in
        // path.
        return post("consult/submit", submitParams(title, content, memberId, checkState, fileContent, name,
                phone, areaIds, typeId, submitAddress, secede, groupId, code), cls, subscriber);
    }

    public <T> OpenCmsClient sendPOA(String title, String content, String memberId, int checkState,
            String fileContent, String name, String phone, String areaIds,
            int typeId, String submitAddress, int secede, String groupId,
            String code, Class<T> cls, ErrorInfoSubscriber<T> subscriber) {
        return post("poa/submit", submitParams(title, content, memberId, checkState, fileContent, name,
                phone, areaIds, typeId, submitAddress, secede, groupId, code), cls, subscriber);
    }

    private Params submitParams(String title, String content, String memberId, int checkState,
            String fileContent, String name, String phone, String areaIds, int typeId,
                                String submitAddress, int secede, String groupId, String code) {
        // Field names are lower case with the parameter's words joined, except submit_address,
        // which keeps an underscore. The server's names must match these exactly.
        return new Params().put("title", title).put("content", content).put("memberid", memberId)
                .put("checkstate", checkState).put("filecontent", fileContent).put("name", name)
                .put("phone", phone).put("areaids", areaIds).put("typeid", typeId)
                .put("submit_address", submitAddress).put("secede", secede).put("groupid", groupId)
                .put("code", code);
    }
}
