/*
 * Wraps one HttpRequest instance with one method per server endpoint, so callers pass only
 * feature-specific arguments and a callback. Most methods take the caller's parameter map and add
 * identity fields read at call time, mostly from LoginKeyUtil (biz or raw user id, user name,
 * token, mobile). They also add fixed markers such as type 10000 or deviceType 1, then hand the
 * map, a hard-coded URL and the callback to httpRequest, sometimes with files or a progress
 * listener. Every method is void, and results arrive only through the ResponsStringData or typed
 * ResponsJsonObjectData callback. Because keys are put into the caller's own map, they overwrite
 * values the caller set under the same names and stay in that map afterwards.
 */
package com.ellalin.http;

import android.os.Build;
import android.text.TextUtils;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.hddlove.R;
import com.galmera.dailynews.App;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.CountryEntity;
import com.galmera.dailynews.author.entity.CountryGroupEntity;
import com.galmera.dailynews.author.entity.CountryNewsDetail;
import com.galmera.dailynews.author.entity.goodRankEntity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.entity.NewRootBean;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.live.entity.Live;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.io.File;
import java.util.HashMap;

/**
 * 封装类，对外提供接口调用
 */
public class HttpProxy {
    /**
     * The single HttpRequest that every method delegates to. It is assigned only in the
     * constructor, so all calls made through one proxy share it.
     */
    private HttpRequest httpRequest;

    /**
     * Each new proxy builds its own HttpRequest, so this class itself shares no transport state
     * between proxy instances.
     */
    public HttpProxy() {
        httpRequest = new HttpRequest();
    }

    /**
     * 首页 内容详情
     * 获取新闻内容
     */
    public void httpGetNews(String newsId, ResponsJsonObjectData<NewDetail> responsData) {
        // Sends the raw id from getUserID, not the biz id most methods use. The id goes with the
        // news id to a dedicated HttpRequest method rather than the generic map-based httpRequest.
        // The typed callback receives a parsed NewDetail.
        httpRequest.httpGetNews(newsId, LoginKeyUtil.getUserID(), responsData);
    }

    /**
     * 获取评论回复详情
     *
     * @param commentId
     * @param responsData
     */
    public void httpGetCommentReply(String commentId, ResponsStringData responsData) {
        // The reply lookup is keyed by the biz user id, not the raw id that httpGetNews uses. Keep
        // that distinction if the identity source changes.
        httpRequest.httpGetCommentReply(commentId, LoginKeyUtil.getBizUserId(), responsData);
    }

    /**
     * 获取活动详情
     *
     * @param newsId
     * @param responsData
     */
    public void httpGetActyNews(String newsId, ResponsJsonObjectData<NewDetail> responsData) {
        // Starts from the logged-in identity. The user name is read twice, once for userName and
        // once for appUser, so both slots carry the same value.
        String userId = LoginKeyUtil.getUserID();
        String userName = LoginKeyUtil.getUserName();
        String appUser = LoginKeyUtil.getUserName();
        // For a guest, all three locals are replaced with getAsYouke, so the server receives the
        // same guest value in the id, name and appUser positions.
        if (!LoginKeyUtil.isLogin()) {
            userId = LoginKeyUtil.getAsYouke();
            userName = LoginKeyUtil.getAsYouke();
            appUser = LoginKeyUtil.getAsYouke();
        }
        // The argument order is name, appUser, then id, not the id-first order of the locals
        // above. It must match the parameter order of HttpRequest.httpGetActyNews, or values land
        // in the wrong slots.
        httpRequest.httpGetActyNews(newsId, userName, appUser, userId, responsData);
    }

    /**
     * 保存消息
     *
     * @param params
     * @param responsData
     */
    public void sendMessage(HashMap<String, String> params, ResponsStringData responsData) {
        // The caller's map is sent unchanged. Any identity keys the endpoint needs must already be
        // in it, since none are added here.
        httpRequest.httpRequest("http://news-api.example:8073/a/appQqMsg/save", params, responsData);

    }

    //发送验证
    public void sendSmsCode(String mobile, int type, ResponsStringData responsData) {
        // Builds a fresh map, so no caller state is sent. Only the mobile number and a type of
        // 10000 go out.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "10000");
        httpRequest.httpRequest("http://news-api.example:8073/api/user/sendSmsCode", params, responsData);
    }

    //登录注册
    public void login(String mobile, String smsCode, ResponsStringData responsData) {
        // Registration and login share one call. The mobile number is sent twice, as mobile and as
        // userAccount, and the SMS code goes under the key code.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", smsCode);
        params.put("type", "10000");
        params.put("userAccount", mobile);
        // deviceToken comes from App.getImei2, and deviceType is the constant 1, the same value
        // every device-aware method in this class sends.
        params.put("deviceToken", App.getImei2());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/api/user/regist", params, responsData);
    }

    //三方平台登录
    public void threeLogin(String openid, String loginType, String userName, String headUrl, ResponsStringData responsData) {
        // All four arguments go through as given. A null openid, name or headUrl is stored as a
        // null map value rather than left out, because HashMap accepts null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openid);
        params.put("loginType", loginType);
        params.put("userName", userName);
        params.put("headUrl", headUrl);
        httpRequest.httpRequest("http://news-api.example:8073/api/user/threeLogin", params, responsData);
    }

    //获取app更新版本信息
    public void checkVersion(ResponsStringData responsData) {
        // Identifies the installed build with the biz user id, fixed type, deviceType and appType,
        // and version data read from the base application context.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        params.put("appType", "1");
        // localVersion fills versionCode, and getLocalVersion is called again for version, so both
        // keys carry the same number as text; for example, 42 becomes "42" in each.
        int localVersion = VersionUtil.getLocalVersion(App.getInstance().getBaseContext());
        params.put("versionCode", localVersion + "");
        params.put("version", VersionUtil.getLocalVersion(App.getInstance().getBaseContext()) + "");
        params.put("appName", VersionUtil.getAppName(App.getInstance().getBaseContext()));
        httpRequest.httpRequest("http://news-api.example:8073/a/versionApi/checkVersion", params, responsData);

    }


    /**
     * Mutates the caller's map by writing userId and type before sending, which overwrites any
     * caller values under those keys. A null map throws NullPointerException here, before any
     * request starts.
     */
    public void createLiveRoom(HashMap<String, String> params, ResponsStringData responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type", "10000");
        httpRequest.httpRequest("http://news-api.example:8073/api/live/createRoom", params, responsData);
    }

    //获取唯一id
    public void loadUserOnlyId(HashMap<String, String> params, ResponsStringData responsData) {
        // Only deviceToken, from App.getImei2, is added. Every other key must come from the
        // caller, and a caller-supplied deviceToken is replaced.
        params.put("deviceToken", App.getImei2());
        httpRequest.httpRequest("http://news-api.example:8073/api/user/checkByDeviceToken", params, responsData);

    }

    //获取广告栏
    public void getAPPADs(ResponsStringData responsData) {
        HashMap<String, String> params = new HashMap<>();
        // centerId 4 and appId 2 are fixed selectors sent on every call. This is the only request
        // in the class sent to this host.
        params.put("centerId", "4");
        params.put("appId", "2");
        httpRequest.httpRequest("http://media-api.example/a/appAdvetiseInfo/findListByPosition", params, responsData);

    }

    /**
     * Adds the same two keys as createLiveRoom. The caller must supply whatever identifies the
     * room.
     */
    public void closeLiveRoom(HashMap<String, String> params, ResponsStringData responsData) {
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/api/live/closeRoom", params, responsData);
    }

    /**
     * Adds type and the biz id. The endpoint is shared with loadLiveCommnets, which sends a
     * different identity key set and no type.
     */
    public void loadLiveRoomChatAndComments(HashMap<String, String> params, ResponsStringData responsData) {
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/findLiveCommentList", params, responsData);
    }

    /**
     * 添加直播间聊天和评论
     *
     * @param params
     * @param responsData
     */
    public void addLiveRoomChatAndComments(HashMap<String, String> params, ResponsStringData responsData) {
        // Here appUser is the biz user name. Some other methods, such as loadZhiboFllowAdd, send
        // the raw user id under appUser instead.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/addLiveComment", params, responsData);
    }

    /**
     * 首页新闻列表 /a/contentApi/findList
     *
     * @param params
     * @param responsData
     */
    public void loadHomeList(HashMap<String, String> params, final ResponsJsonObjectData<RootNew> responsData) {
        // Adds the biz id and type, then hands the typed callback to httpRequest, which delivers
        // the response as a RootNew.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type", "10000");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/findList", params, responsData);
    }

    /**
     * Same keys and response type as loadHomeList but a different host, so only the URL separates
     * the two methods.
     */
    public void loadHomeListTest(HashMap<String, String> params, final ResponsJsonObjectData<RootNew> responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("type", "10000");
        httpRequest.httpRequest("http://10.143.132.111:8082/a/contentApi/findList", params, responsData);
    }

    /**
     * 获取不感兴趣的内容列表
     *
     * @param responsData
     */
    public void loadDislikeList(ResponsStringData responsData) {
        // Nothing beyond the callback is passed, so whatever the request carries is decided inside
        // httpGetDislikes.
        httpRequest.httpGetDislikes(responsData);
    }

    /**
     * 标记内容为不感兴趣
     *
     * @param responsData
     */
    public void setDislike(HashMap<String, String> params, ResponsStringData responsData) {
        // Only userId is added. The item being marked must come from the caller's map.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/save/dislike", params, responsData);
    }

    /**
     * 点击多图片新闻列表新闻 /a/content/findImgsList
     *
     * @param params
     * @param responsData
     */
    public void setFindImagesList(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id to the caller's keys for the multi-image list request.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/content/findImgsList", params, responsData);
    }


    /**
     * 直播列表接口
     *
     * @param params
     * @param responsData
     */
    public void loadZhiboList(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds type and biz id, the same pair loadHomeList sends, to the live list request.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/findList", params, responsData);
    }

    /**
     * 直播关注接口
     *
     * @param params
     * @param responsData
     */
    public void loadZhiboFllowAdd(HashMap<String, String> params, ResponsStringData responsData) {
        // appUser here is the raw id from getUserID while userId is the biz id, so both identities
        // reach the server.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getUserID());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/addLiveFlolow", params, responsData);
    }

    /**
     * 直播取消关注接口
     *
     * @param params
     * @param responsData
     */
    public void loadZhiboFllowDel(HashMap<String, String> params, ResponsStringData responsData) {
        // Uses exactly the same key set as loadZhiboFllowAdd, so follow and unfollow differ only
        // by URL.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getUserID());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/deleteLiveFlolow", params, responsData);
    }

    /**
     * /a/contentApi/praise    新闻详情内容点赞记录接口
     *
     * @param params
     * @param responsData
     */
    public void newsPraise(HashMap<String, String> params, ResponsStringData responsData) {
        // A logged-in user is recorded under the biz id. A guest is recorded under the id from
        // getLoginOnlyId instead.
        if (LoginKeyUtil.isLogin()) {
            params.put("userId", LoginKeyUtil.getBizUserId());
        } else {
            params.put("userId", LoginKeyUtil.getLoginOnlyId());
        }
        // appUser is the biz user name in both branches, including the guest branch, and
        // deviceType is fixed at 1.
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/praise", params, responsData);
    }

    /**
     * /a/contentApi/save/collection   新闻收藏接口
     *
     * @param params
     * @param responsData
     */
    public void collectNews(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds biz id and biz user name. The content to collect must be named in the caller's map.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/save/collection", params, responsData);
    }


    /**
     * 上传文件
     */
    public void uploadFile(String url, File file, ResponsStringData reponseData) {
        // The only method here where the caller chooses the URL. The single file is passed
        // straight to HttpRequest.uploadFile.
        httpRequest.uploadFile(url, file, reponseData);
    }


    /**
     * 获取栏目
     */
    public void httpGetColums(String columId, ResponsStringData reponseData) {
        // The biz id is read at call time and passed ahead of the column id, matching
        // HttpRequest.httpGetColums.
        String bizUserId = LoginKeyUtil.getBizUserId();
        httpRequest.httpGetColums(bizUserId, columId, reponseData);
    }

    /**
     * 获取任务详情
     */
    public void loadTaskDetail(String taskId, ResponsStringData reponseData) {
        // Same pattern as httpGetColums: biz id first, then the task id, to
        // HttpRequest.getTaskDetail.
        String bizUserId = LoginKeyUtil.getBizUserId();
        httpRequest.getTaskDetail(bizUserId, taskId, reponseData);
    }


    /**
     * Adds type, the biz id as userId, and the raw id as appUser. The task to change must be in
     * the caller's map.
     */
    public void modifyTaskStatWorking(HashMap<String, String> params, ResponsStringData responsData) {

        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getUserID());

        httpRequest.httpRequest("http://news-api.example:8073/task/modifyTaskStatWorking", params, responsData);
    }


    //获取用户发布权限的栏目
    public void getPublishColums(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. Unlike getUserByComuln, which calls the same endpoint, no identity keys
        // are added here.
        httpRequest.httpRequest("http://news-api.example:8073/a/Comuln/findRoleColunmByUserId", params, responsData);
    }

    /**
     * Pass-through to the same host used by publishBaoliao and the integral and statistics queries
     * further down.
     */
    public void getPublishBaoliaoColums(HashMap<String, String> params
            , ResponsStringData responsData) {
        httpRequest.httpRequest("http://news-api.example:8075/prize/a/KoApp/getType", params, responsData);
    }


    /**
     * 反馈意见
     */
    public void feedback(HashMap<String, String> params, ResponsStringData responsData) {
        // Only the biz id is added. The feedback text and any other fields come from the caller.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/customerOnlineService/addComments", params, responsData);
    }


    /**
     * 反馈意见提交回复
     */
    public void replyback(ResponsStringData responsData) {
        // Builds its own map holding only the biz id, so replies are listed for the current login
        // only.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/customerOnlineService/findReplyList", params, responsData);
    }


    /**
     * 发布文章
     */
    public void uploadArtical(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds biz id as userId and raw id as appUser to the article fields the caller supplies.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getUserID());
        httpRequest.httpRequest("http://news-api.example:8073/mediaAssets/uploadArtical", params, responsData);
    }

    /**
     * 获取个人信息
     */
    public void loadProfile(ResponsStringData responsData) {
        // Calls the same endpoint as loadUserInfo, but with a fresh map holding only userId and
        // the raw id as appUser.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getUserID());
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/getUserInfo", params, responsData);
    }

    /**
     * 获取活动详情
     *
     * @param activityId
     * @param responsData
     */
    public void httpGetHuodong(String activityId, ResponsStringData responsData) {
        // The biz id is read at call time and passed before the activity id to
        // HttpRequest.httpGetHuodong.
        String bizUserId = LoginKeyUtil.getBizUserId();
        httpRequest.httpGetHuodong(bizUserId, activityId, responsData);
    }


    /*
     *活动列表接口
     **/
    public void loadHuodongList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responseData) {
        // Adds type and biz id. The typed callback receives the list as a RootNew, like the home
        // list.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/activityApi/findList", params, responseData);
    }


    /**
     * 获取生活服务列表
     */
    public void loadServiceList(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds type and biz id to the caller's paging or filter keys.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/life/getServiceList", params, responsData);

    }

    /**
     * 发布评论  /a/contentApi/save/comment
     *
     * @param params
     * @param responsData
     */
    public void sendCommentForNews(HashMap<String, String> params, ResponsStringData responsData) {
        // The commenter is sent in several forms: biz id as userId, raw id as commentUserId, the
        // user name as both user and userName, plus the login token.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("commentUserId", LoginKeyUtil.getUserID());
        params.put("user", LoginKeyUtil.getUserName());
        params.put("token", LoginKeyUtil.getLoginToken());
        params.put("userName", LoginKeyUtil.getUserName());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/save/comment", params, responsData);

    }

    /**
     * 发布直播评论  /a/live/addLiveComment
     *
     * @param params
     * @param responsData
     */
    public void sendCommentForLive(HashMap<String, String> params, ResponsStringData responsData) {
        // Same identity keys as sendCommentForNews plus appUser set to the user name. It targets
        // the endpoint that addLiveRoomChatAndComments also uses, where appUser is the biz name
        // instead.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("commentUserId", LoginKeyUtil.getUserID());
        params.put("user", LoginKeyUtil.getUserName());
        params.put("token", LoginKeyUtil.getLoginToken());
        params.put("userName", LoginKeyUtil.getUserName());
        params.put("appUser", LoginKeyUtil.getUserName());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/addLiveComment", params, responsData);

    }

    /**
     * 个人中心 获取用户信息
     *
     * @param params
     * @param responsData
     */
    public void loadUserInfo(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the token and user name alongside type, biz id and deviceType, more keys than
        // loadProfile sends to the same endpoint.
        params.put("type", "10000");
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("token", LoginKeyUtil.getLoginToken());
        params.put("user", LoginKeyUtil.getUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/getUserInfo", params, responsData);
    }

    /**
     * 获取新闻明细信息
     *
     * @param id
     * @param responsData
     */
    public void loadContent(String id, ResponsJsonObjectData<NewRootBean> responsData) {
        // The biz id, the constant "1", the login token and the content id are passed in the
        // positional order HttpRequest.httpgetContentById expects.
        String bizUserId = LoginKeyUtil.getBizUserId();
        httpRequest.httpgetContentById(bizUserId, "1", LoginKeyUtil.getLoginToken(), id, responsData);
    }


    /**
     * 新闻评论内容接口
     *
     * @param newsId
     * @param responsData
     */
    public void httpGetNewsComments(String newsId, ResponsJsonObjectData<NewComents> responsData) {
        // The first argument is an empty string. The rest are news id, biz user name and biz id,
        // in the order HttpRequest.httpGetNewsComments declares.
        httpRequest.httpGetNewsComments("", newsId, LoginKeyUtil.getBizUserName(), LoginKeyUtil.getBizUserId(), responsData);
    }

    /**
     * /a/contentApi/zanComment   点赞内容
     *
     * @param params
     * @param responsData
     */
    public void zanComment(HashMap<String, String> params, ResponsStringData responsData) {
        // Same guest fallback as newsPraise: the biz id when logged in, otherwise the id from
        // getLoginOnlyId.
        if (LoginKeyUtil.isLogin()) {
            params.put("userId", LoginKeyUtil.getBizUserId());
        } else {
            params.put("userId", LoginKeyUtil.getLoginOnlyId());
        }
        params.put("appUser", LoginKeyUtil.getBizUserName());
        // user carries the biz id here rather than the name, and zanType is fixed at 1 on every
        // call.
        params.put("user", LoginKeyUtil.getBizUserId());
        params.put("zanType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/zanComment", params, responsData);
    }

    /**
     * 获取直播详情
     */
    public void getLivingInfo(HashMap<String, String> params, ResponsJsonObjectData<LiveDetail> jsonObjectData) {
        // Hits the same endpoint as loadLiveInfo but omits deviceType and parses the reply as
        // LiveDetail rather than Live.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        httpRequest.httpRequest("http://news-api.example:8073/a/live/get", params, jsonObjectData);
    }

    /**
     * Adds the four identity keys and deviceType. The user to follow must be named in the caller's
     * map.
     */
    public void followMe(HashMap<String, String> params, ResponsStringData responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/attentionUser", params, responsData);
    }

    /**
     * 获取直播详情
     *
     * @param jsonObjectData
     */
    public void loadLiveInfo(HashMap<String, String> params, ResponsJsonObjectData<Live> jsonObjectData) {
        // Same URL as getLivingInfo. The added deviceType and the Live response type are the only
        // differences.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/live/get", params, jsonObjectData);
    }

    /**
     * 直播详情评论列表
     */
    public void loadLiveCommnets(HashMap<String, String> params, ResponsStringData responsData) {
        // Shares its endpoint with loadLiveRoomChatAndComments, but sends name-based identity keys
        // and deviceType instead of type.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/live/findLiveCommentList", params, responsData);


    }

    /**
     * 直播详情点赞
     */
    public void zanLive(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the standard identity block of biz id, biz name three times and deviceType to the
        // caller's like data.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/live/addLiveAgreeOrDisagree", params, responsData);
    }

    /**
     * 搜索
     *
     * @param key
     * @param responsData
     */
    public void search(String key, ResponsStringData responsData) {

        // Sends only the search key, with no identity, so results do not depend on who is logged
        // in unless the server infers it.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/search", params, responsData);
    }

    /**
     * 猜你喜欢
     *
     * @param responsData
     */
    public void loadGuess(ResponsStringData responsData) {
        // A fresh map with the standard identity block. Recommendations are requested for the
        // current biz user.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/getSearchRemd", params, responsData);
    }

    /**
     * 获取收藏
     *
     * @param params
     * @param responsData
     */
    public void loadCollection(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responsData) {
        // Adds the standard identity block. The typed callback parses the collected items as a
        // RootNew.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/collection/findList", params, responsData);

    }

    /**
     * 获取历史
     *
     * @param params
     * @param responsData
     */
    public void loadHistory(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responsData) {
        // Unlike loadCollection, user carries the biz id here, not the name. The rest of the
        // identity block is the same.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserId());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/history/content", params, responsData);

    }


    /**
     * 删除浏览记录
     *
     * @param params
     * @param responsData
     */
    public void deleteHistory(HashMap<String, String> params, ResponsStringData responsData) {
        // Only userId is added. Which history entries to delete comes from the caller's map.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/deleteHistroySee", params, responsData);
    }

    /**
     * 取消收藏
     *
     * @param params
     * @param responsData
     */
    public void deleteCollect(HashMap<String, String> params, ResponsStringData responsData) {
        // Only userId is added. The content to remove from collections comes from the caller.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/cancle/collection", params, responsData);
    }


    /**
     * Adds the standard identity block. The fields being edited come from the caller.
     */
    public void editUserInfo(HashMap<String, String> params, ResponsStringData responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/user/editUserInfo", params, responsData);
    }

    /**
     * Uses the httpRequest overload that takes a single File, unlike the publish methods that pass
     * a map of named files.
     */
    public void editPortrait(HashMap<String, String> params, File file, ResponsStringData responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/user/editPortrait", params, file, responsData);

    }

    /**
     * 个人中心退出登录
     *
     * @param responsData
     */
    public void logout(ResponsStringData responsData) {
        // Builds its own map, so a caller cannot add keys. The standard identity block is sent for
        // the user being logged out.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/user/logout", params, responsData);
    }

    /**
     * 文字发表 /a/content/save
     *
     * @param params
     * @param newsFile
     * @param responsData
     */
    public void publishSth(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Posts to the same URL as publishTuwen2 but identifies the author under userId rather
        // than createById.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/content/save", params, newsFile, responsData);
    }

    /**
     * 图文发表 /a/contentApi/publish/publishTuwen
     *
     * @param params
     * @param newsFile
     * @param responsData
     */
    public void publishTuwen(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Adds the standard identity block to the caller's fields and sends the file map as the
        // request's attachments.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/publish/publishTuwen", params, newsFile, responsData);
    }

    /**
     * 图文发表 /a/content/save
     *
     * @param params
     * @param newsFile
     * @param responsData
     *
     */
    public void publishTuwen2WithProgress(HashMap<String, String> params, HashMap<String, File> newsFile, CountingRequestBody.ProgressListener listener, ResponsStringData responsData) {
        // The author goes under createById, not userId. The listener, of the
        // CountingRequestBody.ProgressListener type, is handed to httpRequestWithProgress along
        // with the files.
        params.put("createById", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://news-api.example:8073/a/content/save", params, newsFile, listener, responsData);
    }

    /**
     * 图文发表 /a/content/save
     *
     * @param params
     * @param newsFile
     * @param responsData
     */
    public void publishTuwen2(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Identical keys and URL to publishTuwen2WithProgress, minus the listener. Keep the two
        // key sets in step when editing either.
        params.put("createById", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/content/save", params, newsFile, responsData);
    }

    /**
     * 报料发表 /prize/a/KoApp/addKoAdsApp
     *
     * @param params
     * @param newsFile
     * @param responsData
     */
    public void publishBaoliao(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Same identity keys as publishTuwen2, including createById, but sent to the host shared
        // with getPublishBaoliaoColums.
        params.put("createById", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8075/prize/a/KoApp/addKoAdsApp", params, newsFile, responsData);
    }


    /**
     * 点击加号找对应栏目 /a/Comuln/findRoleColunmByUserId
     */
    public void getUserByComuln(ResponsStringData responsData) {
        // A fresh identity-only map to the endpoint getPublishColums also calls with caller-built
        // parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/Comuln/findRoleColunmByUserId", params, responsData);
    }

    /**
     * 提问发表 /a/contentApi/publish/publishAsk
     *
     * @param params
     * @param imagesUrl
     * @param responsData
     */
    public void publishAsk(HashMap<String, String> params, HashMap<String, File> imagesUrl, ResponsStringData responsData) {
        // The imagesUrl map holds File objects, not URLs, and is passed as the request's file
        // attachments.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/publish/publishAsk", params, imagesUrl, responsData);
    }

    /**
     * 视频发表 /a/contentApi/publish/publishVideo
     *
     * @param params
     * @param videoFile
     * @param responsData
     */
    public void publishVideoWithProgress(HashMap<String, String> params, HashMap<String, File> videoFile, CountingRequestBody.ProgressListener listener, ResponsStringData responsData) {
        // Standard identity block under userId, with the listener forwarded so the caller can
        // observe upload progress.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequestWithProgress("http://news-api.example:8073/a/contentApi/publish/publishVideo", params, videoFile, listener, responsData);
    }

    /**
     * 视频发表 /a/contentApi/publish/publishVideo
     *
     * @param params
     * @param videoFile
     * @param responsData
     */
    public void publishVideo(HashMap<String, String> params, HashMap<String, File> videoFile, ResponsStringData responsData) {
        // Same URL and keys as publishVideoWithProgress, without a progress listener.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/publish/publishVideo", params, videoFile, responsData);
    }

    /**
     * 活动发表 /a/contentApi/publish/publishActy
     *
     * @param params
     * @param activtyFile
     * @param responsData
     */
    public void publishActy(HashMap<String, String> params, HashMap<String, File> activtyFile, ResponsStringData responsData) {
        // Adds the standard identity block and sends the activity files with the caller's fields.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/publish/publishActy", params, activtyFile, responsData);
    }


    /**
     * 首页推荐数据 /a/contentApi/findRecommend
     *
     * @param params
     * @param responsData
     */
    public void findRecommend(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the standard identity block to the caller's paging keys for recommended content.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/findRecommend", params, responsData);
    }

    /**
     * 报名活动 /a/activityApi/joinActy
     *
     * @param params
     * @param responsData
     */
    public void joinActy(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the standard identity block. The activity being joined must be in the caller's map.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        httpRequest.httpRequest("http://news-api.example:8073/a/activityApi/joinActy", params, responsData);
    }

    /**
     * 获取  关注信息
     *
     * @param responsData
     *
     */
    public void loadFollow(String followType, ResponsStringData responsData) {
        // followType is stored as given. A null is kept as a null value rather than omitted.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("appUser", LoginKeyUtil.getBizUserName());
        params.put("user", LoginKeyUtil.getBizUserName());
        params.put("userName", LoginKeyUtil.getBizUserName());
        params.put("deviceType", "1");
        params.put("followType", followType);
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/getFollowerList", params, responsData);
    }

    /**
     * 获取   关注的关注列表 /a/userApi/getFollowerListWithFollowState
     *
     * @param params
     * @param responsData
     */
    public void loadFollowAndFans(HashMap<String, String> params, ResponsJsonObjectData<FollowAndFansBean> responsData) {
        // Pass-through. The caller must supply every identity key, and the response is parsed as
        // FollowAndFansBean.
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/getFollowerListWithFollowState", params, responsData);
    }

    /**
     * 获取  个人中心关注的他人
     *
     * @param responsData
     */
    public void loadFollowAuthor(String followType, String tagUserId, String doUserId, ResponsStringData responsData) {
        // Identities come from the arguments rather than login state: tagUserId as userId, and
        // doUserId in appUser, user and userName.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", tagUserId);
        params.put("appUser", doUserId);
        params.put("user", doUserId);
        params.put("userName", doUserId);
        params.put("deviceType", "1");
        params.put("followType", followType);
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/getFollowerList", params, responsData);
    }

    /**
     * 统计启动接口
     *
     * @param responsData
     */
    public void statisticAppStart(ResponsStringData responsData) {
        // The statistics keys use snake_case, unlike the rest of the class. The version sent is
        // the version name, not the numeric code used by checkVersion.
        HashMap<String, String> params = new HashMap<>();
        params.put("create_by_id", LoginKeyUtil.getBizUserId());
        params.put("source_type", "1");
        params.put("app_name", App.getInstance().getResources().getString(R.string.app_name));
        params.put("version", VersionUtil.getLocalVersionName(App.getInstance()));
        // Goes to a separate statistics host, which addServiceCount also uses.
        httpRequest.httpRequest("http://203.0.113.10:8071/a/AppStatics/start", params, responsData);
    }

    /**
     * 统计生活服务接口
     *
     * @param params
     * @param responsData
     */
    public void addServiceCount(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the same four statistics fields as statisticAppStart. addUsedService sends to a
        // similar path on the main host with no keys added.
        params.put("create_by_id", LoginKeyUtil.getBizUserId());
        params.put("source_type", "1");
        params.put("app_name", App.getInstance().getResources().getString(R.string.app_name));
        params.put("version", VersionUtil.getLocalVersionName(App.getInstance()));
        httpRequest.httpRequest("http://203.0.113.10:8071/a/life/addServiceCount", params, responsData);
    }

    /**
     * app行为接口 /a/appHeadlineLog/add
     *
     * @param params
     * @param responsData
     */
    public void reportAction(HashMap<String, String> params, ResponsStringData responsData) {
        // centerId is always set to 2, overwriting any caller value, and differs from the 4 used
        // by getAPPADs.
        params.put("centerId", "2");

        // Each optional field is added only when TextUtils.isEmpty is false, which covers both
        // null and empty. Missing data therefore leaves the key out, and any caller value under
        // that key survives.
        if (!TextUtils.isEmpty(App.getImei())) {
            params.put("imei", App.getImei());
        }
        // Sends the raw user id, not the biz id most methods use, and only when it is non-empty.
        if (!TextUtils.isEmpty(LoginKeyUtil.getUserID())) {
            params.put("userId", LoginKeyUtil.getUserID());
        }
        if (!TextUtils.isEmpty(LoginKeyUtil.getUserMobile())) {
            params.put("phone", LoginKeyUtil.getUserMobile());
        }
        // phoneName is always sent as brand, model and OS release joined by hyphens; for example,
        // Brand, Model and 13 give Brand-Model-13.
        String phoneName = Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
        params.put("phoneName", phoneName);
        // Location is added only when street is non-empty and not "-1". Province, city and
        // district also need a non-null address, and their values may still be null.
        if (!TextUtils.isEmpty(LocationUtils.street) && !"-1".equals(LocationUtils.street)) {
            params.put("region", LocationUtils.street);
            if (LocationUtils.address != null) {
                params.put("province", LocationUtils.address.getAdminArea());
                params.put("city", LocationUtils.address.getLocality());
                params.put("district", LocationUtils.address.getSubLocality());
            }
        }
        // getIp is called twice, once for the check and once for the value stored.
        if (!TextUtils.isEmpty(LocationUtils.getIp(App.getInstance()))) {
            params.put("ip", LocationUtils.getIp(App.getInstance()));
        }
        httpRequest.httpRequest("http://news-api.example:8073/a/appHeadlineLog/add", params, responsData);
    }

    /**
     * 直播节目列表
     *
     * @param params
     * @param responsData
     */
    public void getLivingProgramList(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies all keys for the programme list.
        httpRequest.httpRequest("http://news-api.example:8073/a/programme/selectListComuln", params, responsData);
    }

    /**
     * 获取小程序链接
     *
     * @param params
     * @param responsData
     */
    public void getGetServiceSmallProgram(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The column id the endpoint looks up must be in the caller's map.
        httpRequest.httpRequest("http://news-api.example:8073/a/smallProgram/findByColumnId", params, responsData);
    }

    /**
     * 获取直播节目的路径
     *
     * @param params
     * @param responsData
     */
    public void getLivingProgramUrl(HashMap<String, String> params, ResponsStringData responsData) {
        // One of two programme-URL lookups. This one targets the programme list endpoint, while
        // getLivingProgramUrl_S queries the live URL endpoint.
        httpRequest.httpRequest("http://news-api.example:8073/a/programme/findList", params, responsData);
    }

    /**
     * 获取直播节目的路径
     *
     * @param params
     * @param responsData
     */
    public void getLivingProgramUrl_S(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through to the live URL endpoint, with no identity added.
        httpRequest.httpRequest("http://news-api.example:8073/a/live/url", params, responsData);
    }


    /**
     * 获取节目热度的路径
     *
     * @param params
     * @param responsData
     */
    public void getLivingProgramRenqi(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The tab to count must be supplied by the caller.
        httpRequest.httpRequest("http://news-api.example:8073/a/appHeadlineLog/getCountByTabId", params, responsData);
    }

    /**
     * 添加节目留言
     *
     * @param params
     * @param responsData
     */
    public void programmeCommentsAdd(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The comment and its author fields must come from the caller.
        httpRequest.httpRequest("http://news-api.example:8073/a/programmeComments/add", params, responsData);
    }

    /**
     * 实名认证保存信息 /a/appUserReal/add
     *
     * @param params
     * @param files
     * @param responsData
     */
    public void setRealName(HashMap<String, String> params, HashMap<String, File> files, ResponsStringData responsData) {
        // Adds biz id and deviceType, then uses postDataRealName instead of the generic
        // httpRequest to send the files.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("deviceType", "1");
        httpRequest.postDataRealName("http://news-api.example:8073/a/appUserReal/add", params, files, responsData);
    }

    /**
     * 是否实名认证认证 /a/appUserReal/findList
     *
     * @param responsData
     */
    public void getIsRealName(ResponsStringData responsData) {
        // A fresh map with only the biz id, so the check always concerns the current login.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserReal/findList", params, responsData);
    }

    /**
     * 推荐服务查询
     *
     * @param responsData
     */
    public void getHotService(ResponsStringData responsData) {
        // Same shape as getIsRealName: a fresh map holding only the biz id.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/life/getTopService", params, responsData);
    }

    /**
     * 统计生活服务使用次数
     *
     * @param responsData
     */
    public void addUsedService(HashMap<String, String> params, ResponsStringData responsData) {

        // Pass-through to the main host. No statistics fields are added here, unlike
        // addServiceCount.
        httpRequest.httpRequest("http://news-api.example:8073/a/life/addServiceCount", params, responsData);
    }

    /**
     * 获取作者统计信息
     *
     * @param responsData
     */
    public void getCreaterInfor(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The author whose statistics are fetched must be in the caller's map.
        httpRequest.httpRequest("http://news-api.example:8073/a/userRelation/getStatisticsByUserId", params, responsData);
    }

    /**
     * 获取作者栏目 /a/Comuln/findByUserId
     */
    public void getAuthorColums(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The author id must be supplied by the caller.
        httpRequest.httpRequest("http://news-api.example:8073/a/Comuln/findByUserId", params, responsData);
    }

    /**
     * 获取乡村栏目 /a/channel/findParentList
     */
    public void getCountryColums(HashMap<String, String> params, ResponsStringData responsData) {
        // Every country method except getCountryButtomMenu goes to this separate host rather than
        // the main one.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/channel/findParentList", params, responsData);
    }


    /**
     * 获取作者内容列表 /a/contentApi/findList
     */
    public void loadAuthorList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responsData) {
        // Same URL as loadHomeList, but no identity or type is added, so the caller's keys alone
        // select the author's content.
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/findList", params, responsData);
    }

    /**
     * 获取 好人好事 排行
     */
    public void getCountryGoodRank(HashMap<String, String> params, ResponsJsonObjectData<goodRankEntity> responsData) {
        // Pass-through. The reply is parsed as goodRankEntity.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/deed/rank/list", params, responsData);
    }

    /**
     * 获取 好人好事 列表
     */
    public void getCountryGoodList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responsData) {
        // Pass-through. The caller supplies the paging keys, and items arrive as a RootNew.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/deed/page", params, responsData);
    }

    /**
     * 获取  个人中心基本信息
     *
     * @param responsData
     */
    public void getCountryInfor(HashMap<String, String> params, ResponsJsonObjectData<CountryEntity> responsData) {
        // The viewer goes in visiterId as the biz id. The profile being viewed comes from the
        // caller.
        params.put("visiterId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/countryUser/userInfo", params, responsData);
    }

    /**
     * 获取  个人中心 除个人信息
     *
     * @param responsData
     */
    public void getCountryCQCMInfor(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through companion to getCountryInfor for the non-profile data.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/countryUser/countryData", params, responsData);
    }


    /**
     * 获取  自治之星列表
     *
     * @param params
     */
    public void getCountryZCZXList(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies filter and paging keys.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/shop/goods/userList", params, responsData);
    }

    /**
     * 获取  自治之星排行
     *
     * @param responsData
     */
    public void getCountryZCZXRank(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through with no identity added.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/shop/rankList", params, responsData);
    }


    /**
     * 获取  村民村务列表
     *
     * @param params
     */
    public void getCountryCunZhiList(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies the paging keys.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/note/page", params, responsData);
    }


    /**
     * 获取消息列表
     *
     * @param params
     */
    public void getfind_Users_LastestMsg(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through on the main host. The user whose messages are listed must be in the map.
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserMsg/findUsersLastestMsg", params, responsData);
    }

    /**
     * 添加错误日志
     *
     * @param params
     */
    public void addErrorLog(HashMap<String, String> params, HashMap<String, File> images, ResponsStringData responsData) {
        // Sends the error fields together with the images map as file attachments.
        httpRequest.httpRequest("http://news-api.example:8073/a/appHeadlineLog/addErrorLog", params, images, responsData);
    }

    /**
     * 添加并推送消息
     *
     * @param params
     */
    public void push_Users_Msg(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The message content and recipients come from the caller.
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserMsg/addAndPush", params, responsData);
    }

    /**
     * 得到 用户消息历史
     *
     * @param params
     */
    public void find_Users_history_Msg(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies the user and paging keys.
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserMsg/findList", params, responsData);
    }

    /**
     * 添加分享统计
     *
     * @param params
     * @param responsData
     */
    public void set_share_count(HashMap<String, String> params, ResponsStringData responsData) {

        // appUser here holds the biz id, not a user name.
        params.put("appUser", LoginKeyUtil.getBizUserId());

        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/share", params, responsData);
    }

    /**
     * 得到 存在喜事记录
     *
     * @param params
     */
    public void getCountryCunYouXiShi(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies the paging keys.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/event/page", params, responsData);
    }

    /**
     * 得到 存在 圈子 记录
     *
     * @param params
     */
    public void getCountryUnionList(HashMap<String, String> params, ResponsJsonObjectData<CountryAllEntity> responsData) {
        // Adds the viewer as currentUserId. The reply is parsed as CountryAllEntity.
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/union/list", params, responsData);
    }

    /**
     * 得到 存在 子列表
     *
     * @param params
     */
    public void getCountryChildMenu(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The parent channel must be named by the caller.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/channel/findList", params, responsData);
    }

    /**
     * 得到 底部菜单
     *
     * @param params
     */
    public void getCountryButtomMenu(HashMap<String, String> params, ResponsStringData responsData) {
        // Goes to the main host, unlike the other country methods, and targets a different
        // endpoint from getBottomMenu.
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserMenu/findList", params, responsData);
    }

    /**
     * 得到 推荐关注列表
     */
    public void getRecommendFollow(ResponsJsonObjectData<RecommendEntity> responsData) {
        // A fresh map, so the caller cannot influence the recommendations beyond the logged-in biz
        // id.
        HashMap<String, String> params = new HashMap<>();

        // Only the biz id is sent. The reply is parsed as RecommendEntity.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/userApi/newUserRecommend", params, responsData);
    }

    /**
     * 得到 推荐 关注人 内容列表
     *
     * @param params
     */
    public void getRecommendFollowContentList(HashMap<String, String> params, ResponsJsonObjectData<RootNew> responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        // Adds the biz id. Content from followed users arrives as a RootNew.
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/findFollowedContents", params, responsData);
    }

    /**
     * 得到 村榜详情
     *
     * @param responsData
     */
    public void getCountryXishiDetail(String id, ResponsJsonObjectData<CountryNewsDetail> responsData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        // The id is appended to the path as given: 15 yields a URL ending in info/15. It is not
        // encoded, and a null id becomes the text null.
        String url = "http://10.143.132.111:8080/a/event/info/" + id;
        httpRequest.httpRequest(url, params, responsData);
    }

    /**
     * 得到 村榜详情
     *
     * @param responsData
     */
    public void getCountryGoodDetail(String id, ResponsJsonObjectData<CountryNewsDetail> responsData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        // Builds the URL the same way as getCountryXishiDetail, with the id as the final path
        // segment.
        String url = "http://10.143.132.111:8080/a/deed/info/" + id;
        httpRequest.httpRequest(url, params, responsData);
    }

    /**
     * 点赞
     *
     * @param params
     */
    public void countryDianZan(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id. The like and unlike calls send the same keys to different endpoints.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/likeApi/like", params, responsData);
    }

    /**
     * 取消点赞
     *
     * @param params
     */
    public void countryUnDianZan(HashMap<String, String> params, ResponsStringData responsData) {
        // Mirror of countryDianZan, with the same keys.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/likeApi/unlike", params, responsData);
    }

    /**
     * 发布好人好事
     *
     * @param params
     */
    public void publishCountryGood(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // The publisher goes under publishUserId, not userId, with the files sent as attachments.
        params.put("publishUserId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/deed/publish", params, newsFile, responsData);
    }

    /**
     * 圈子 小组 第三级接口
     *
     * @param params
     */
    public void countryUserGroup(HashMap<String, String> params, ResponsJsonObjectData<CountryGroupEntity> responsData) {
        // Pass-through. The reply is parsed as CountryGroupEntity.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/countryUser/group", params, responsData);
    }


    /**
     * 发布喜事
     *
     * @param params
     */
    public void publishCountryEvent(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Same publisher key as publishCountryGood, publishUserId.
        params.put("publishUserId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/event/publish", params, newsFile, responsData);
    }

    /**
     * 发布 自治之星
     *
     * @param params
     */
    public void publishCountryProduct(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Unlike the good-deed and event publishers, the author goes under userId here.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/shop/goods/publish", params, newsFile, responsData);
    }

    /**
     * 发布 村民村务
     *
     * @param params
     */
    public void publishCountryCunZhi(HashMap<String, String> params, HashMap<String, File> newsFile, ResponsStringData responsData) {
        // Adds the author as userId and sends the files with the caller's fields.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/note/save", params, newsFile, responsData);
    }

    /**
     * 自治之星评论
     *
     * @param params
     */
    public void countryAddComment(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id. The target item and text come from the caller.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/commentApi/save", params, responsData);
    }

    /**
     * 活动 报名
     *
     * @param params
     */
    public void countryEventBaoming(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id. The activity being joined must be named in the map.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://10.143.132.111:8080/a/signup/save", params, responsData);
    }

    /**
     * 查询活动 报名列表
     *
     * @param params
     */
    public void countryBaoMingList(HashMap<String, String> params, ResponsJsonObjectData<BaoMingEntity> responsData) {
        // Pass-through. The reply is parsed as BaoMingEntity.
        httpRequest.httpRequest("http://10.143.132.111:8080/a/signup/page", params, responsData);
    }

    /**
     * 得到 村榜详情
     *
     * @param responsData
     */
    public void getCountryCunZhiDetail(String id, ResponsJsonObjectData<CountryNewsDetail> responsData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentUserId", LoginKeyUtil.getBizUserId());
        // Same id-in-path construction as the other country detail methods.
        String url = "http://10.143.132.111:8080/a/note/info/" + id;
        httpRequest.httpRequest(url, params, responsData);
    }

    /**
     * 获取 直播间 id /a/appLiveArticle/getRoomId
     */
    public void getLiveRoomID(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies the keys for the room lookup.
        httpRequest.httpRequest("http://news-api.example:8073/a/appLiveArticle/getRoomId", params, responsData);
    }

    /**
     * 获取 直播流 列表
     */
    public void getLiveList(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through with no identity added.
        httpRequest.httpRequest("http://news-api.example:8073/a/appLive/liveList", params, responsData);
    }

    /**
     * 获得 直播间 详情
     *
     * @param id
     * @param responsData
     */
    public void getLiveDetail(String id, ResponsStringData responsData) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        // The id becomes the final path segment, and only the biz id is sent as a parameter.
        String url = "http://news-api.example:8073/a/appLive/info/" + id;
        httpRequest.httpRequest(url, params, responsData);
    }

    /**
     * 得到 直播文章 列表
     *
     * @param params
     */
    public void getLiveArticleList(HashMap<String, String> params, ResponsJsonObjectData<LiveArticleEntity> responsData) {
        // Adds the biz id. Articles arrive parsed as LiveArticleEntity.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/appLiveArticle/page", params, responsData);
    }

    /**
     * 直播 点击计数
     *
     * @param id
     */
    public void liveClickCount(String id, ResponsStringData responsData) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        // A fresh map carries both the biz id and the live id, so the caller passes only the id
        // string.
        params.put("id", id);
        httpRequest.httpRequest("http://news-api.example:8073/a/appLive/addClickCount", params, responsData);
    }

    /**
     * 发表 直播 评论
     *
     * @param params
     */
    public void liveComment(HashMap<String, String> params, ResponsStringData responsData) {

        // The commenter goes under commentUserId as the biz id, whereas sendCommentForNews puts
        // the raw id there.
        params.put("commentUserId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/appLive/save/comment", params, responsData);
    }

    /**
     * 积分排行
     *
     * @param responsData
     */
    public void getIntegrationRank(ResponsStringData responsData) {
        HashMap<String, String> params = new HashMap<>();
        // The ranking request carries the user's mobile number as koPhone, alongside the biz id.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("koPhone", LoginKeyUtil.getUserMobile());

        httpRequest.httpRequest("http://news-api.example:8075/prize/a/KoApp/selectIntegralRankingList", params, responsData);
    }

    /**
     * 报料任务栏个人数量统计
     *
     * @param responsData
     */
    public void getBaoLiaoCount(ResponsStringData responsData) {
        HashMap<String, String> params = new HashMap<>();
        // Only koPhone is sent, so the count is tied to the login mobile rather than the user id.
        params.put("koPhone", LoginKeyUtil.getUserMobile());

        httpRequest.httpRequest("http://news-api.example:8075/prize/a/KoApp/selectKoAdsStatisticsApp", params, responsData);
    }

    /**
     * 我发布的报料列表
     *
     * @param params
     * @param responsData
     */
    public void getMyBaoLiaoList(HashMap<String, String> params, ResponsStringData responsData) {
        // koPhone overwrites any caller value. Paging keys come from the caller.
        params.put("koPhone", LoginKeyUtil.getUserMobile());
        httpRequest.httpRequest("http://news-api.example:8075/prize/a/KoApp/selectKoAdsMyApp", params, responsData);
    }

    /**
     * 获取二维码地址
     *
     * @param responsData
     */
    public void getLoadCodeUrl(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies the keys for the QR page URL.
        httpRequest.httpRequest("http://news-api.example:8073/a/guide/pageUrl", params, responsData);
    }

    /**
     * 上报邀请码
     *
     * @param params
     * @param responsData
     */
    public void submitCode(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The code and related fields come from the caller.
        httpRequest.httpRequest("http://news-api.example:8073/a/appShareLog/save", params, responsData);
    }

    /**
     * 获取可邀请列表
     *
     * @param params
     * @param responsData
     */
    public void getSendPerson(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies all keys.
        httpRequest.httpRequest("http://news-api.example:8073/a/appShareLog/save", params, responsData);
    }


    /**
     * 获取电话列表
     *
     * @param params
     * @param responsData
     */
    public void getPhoneList(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The caller supplies filter keys for the phone list.
        httpRequest.httpRequest("http://news-api.example:8073/a/corePhone/findList", params, responsData);
    }

    /**
     * 获取底部菜单
     *
     * @param params
     */
    public void getBottomMenu(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. This calls a different endpoint from getCountryButtomMenu.
        httpRequest.httpRequest("http://news-api.example:8073/a/appUserMenu/findMenuList", params, responsData);
    }

    /**
     * 获取服务顶部菜单
     *
     * @param responsData
     */
    public void getServiceMenu(ResponsStringData responsData) {
        // An empty map is sent rather than null, so the request simply carries no parameters.
        HashMap<String, String> params = new HashMap<>();

        httpRequest.httpRequest("http://news-api.example:8073/a/life/getServiceType", params, responsData);
    }

    /**
     * 获取生活服务
     *
     * @param params
     * @param responsData
     */
    public void getServicetType(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The service type must be in the caller's map.
        httpRequest.httpRequest("http://news-api.example:8073/a/life/getServiceListByType1", params, responsData);
    }

    /**
     * 删除用户文章
     *
     * @param params
     * @param responsData
     */
    public void deleteUserData(HashMap<String, String> params, ResponsStringData responsData) {
        // Pass-through. The content to delete and its owner must be in the caller's map.
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/delete", params, responsData);
    }

    /**
     * 更新用户行为计数
     *
     * @param params
     * @param responsData
     */
    public void countUserOper(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id. The behaviour type and target come from the caller.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/contentApi/updateBehaviorCount", params, responsData);
    }

    /**
     * 收藏tab接口
     *
     * @param params
     * @param responsData
     */
    public void getTab(HashMap<String, String> params, ResponsStringData responsData) {
        // Adds the biz id to the caller's keys.
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpRequest.httpRequest("http://news-api.example:8073/a/columnType/findAllList", params, responsData);
    }

    /**
     * 获取 直播 评论
     */
    public void getLiveComment(HashMap<String, String> params, String id, ResponsStringData responsData) {
        params.put("userId", LoginKeyUtil.getBizUserId());
        // The id is appended as the last path segment, while other query keys travel in the
        // caller's map together with the added biz id.
        String url = "http://news-api.example:8073/a/appLive/comments/" + id;
        httpRequest.httpRequest(url, params, responsData);
    }

}
