/*
 * Holds the endpoint addresses and share-page templates used by the HTTP layer as compile-time
 * String constants. Most entries concatenate a path onto one of a few base constants (ROOT_URL,
 * ROOT_URL_BAOLIAO, ROOT_SHARE_URL, country_root_url), so moving a service normally means editing
 * its base. Several entries instead spell the whole address out literally and do not follow any
 * base. Entries containing %s are filled with String.format, and entries ending in a slash or an
 * open query parameter expect a value appended. Java inlines constant Strings into the classes
 * that read them, so a changed value only takes effect once those classes are recompiled.
 */
package com.ellalin.http;

/**
 * Has only static constants and no methods, so nothing in it needs an instance.
 */
public class HttpUrl {
    /*** 正式地址 ***/
    public static final String ROOT_URL = "http://api.newsapp.example:8073";
    /**
     * Shares ROOT_URL's host but not its port, so a host change has to be made in both strings;
     * URL_PUBLISH_BAOLIAO, URL_MyBL, URL_GETBLTYPE, URL_IntegrationRank, URL_BLCOUNT and
     * getPublishBaoliaoColums are built on it.
     */
    public static final String ROOT_URL_BAOLIAO = "http://api.newsapp.example:8075";
    /**
     * Base for SHARE_URL_Images, SHARE_URL, SHARE_LIVING_URL and SHARE_URL_Author; SHARE is built
     * on ROOT_URL instead.
     */
    public static final String ROOT_SHARE_URL = "http://share.newsapp.example/gl_html/hotnews";

    /**
     * 测试
     **/
    public static final String TestCode = "1";
    public static final String CenterId = "4";
    /**
     * UserAgentInterceptor sends this as the ksapi-ver header value on every request passing
     * through it, so editing it changes that header everywhere.
     */
    public static final String VER = "2";

    /**
     * The two statistics entries below repeat this host as literal text rather than concatenating
     * it, so editing this constant alone does not move them.
     */
    public static final String STATICS_ROOT_URL = "http://203.0.113.10:8071";
    public static final String STATISTICS_APP_START_ = "http://203.0.113.10:8071/a/AppStatics/start";
    /**
     * Same path as use_service further down, but on the statistics host instead of ROOT_URL.
     */
    public static final String STATISTICS_APP_ADDSERVICECOUNT = "http://203.0.113.10:8071/a/life/addServiceCount";
    /**
     * UPLOAD_GAOJIAN and YinsiUrl write out ROOT_URL's host and port instead of referencing
     * ROOT_URL, so they stay where they are if ROOT_URL changes.
     */
    public static final String UPLOAD_GAOJIAN = "http://api.newsapp.example:8073/mediaAssets/uploadArtical";
    /**
     * modifyTaskStatWorking is declared as this same constant, so it follows any edit here.
     */
    public static final String YinsiUrl = "http://api.newsapp.example:8073/task/modifyTaskStatWorking";
    public static final String addErrorLog = ROOT_URL + "/a/appHeadlineLog/addErrorLog";
    /**
     * Has its own host and port, independent of every base constant in this class.
     */
    public static final String upload_file = "http://10.143.132.242:8064/mediaAssets/uploadFile";
    /**
     * ---------------------------------------------------------------------------------------家国------------------------------------------------------------
     **/
    public static final String country_root_url = "http://10.143.132.111:8080";
    //乡镇
    public static final String country_cqcm_infor = country_root_url + "/a/countryUser/countryData";

    //群体状态
    public static final String country_user_group = country_root_url + "/a/countryUser/group";
    //首页
    public static final String country_home_infor = country_root_url + "/a/countryUser/userInfo";
    //村党建状态
    public static final String country_colums = country_root_url + "/a/channel/findParentList";
    public static final String country_child_colum = country_root_url + "/a/channel/findList";
    //联盟刷新
    public static final String country_union_list = country_root_url + "/a/union/list";

    //村民点赞
    public static final String country_new_dianzan = country_root_url + "/a/likeApi/like";
    //取消点赞
    public static final String country_new_undianzan = country_root_url + "/a/likeApi/unlike";
    //村民评论
    public static final String country_new_comment = country_root_url + "/a/commentApi/save";
    //村务
    public static final String country_cunzhi_add = country_root_url + "/a/note/save";
    /**
     * The detail entry just after this one ends in a slash so an id is appended directly, e.g.
     * country_cunzhi_Detail + "5" ends in /a/note/info/5; country_good_Detail and
     * country_CunYouXiShiDetail work the same way.
     */
    public static final String country_cunzhi_list_infor = country_root_url + "/a/note/page";
    //村政状态详情
    public static final String country_cunzhi_Detail = country_root_url + "/a/note/info/";


    //好人好事列表
    public static final String country_good_list = country_root_url + "/a/deed/page";
    //好人好事发布
    public static final String country_good_Add = country_root_url + "/a/deed/publish";
    //好人好事详情
    public static final String country_good_Detail = country_root_url + "/a/deed/info/";
    //好人好事排行
    public static final String country_good_rank = country_root_url + "/a/deed/rank/list";


    //村资讯
    public static final String country_zczx_list_infor = country_root_url + "/a/shop/goods/userList";
    //村商城资讯发布
    public static final String country_zczx_add_goods = country_root_url + "/a/shop/goods/publish";
    //村商城资讯排名
    public static final String country_zczx_rank_infor = country_root_url + "/a/shop/rankList";


    //村有喜事
    public static final String country_CunYouXiShi = country_root_url + "/a/event/page";
    //村有喜事详情
    public static final String country_CunYouXiShiDetail = country_root_url + "/a/event/info/";
    //添加喜事活动
    public static final String country_add_act = country_root_url + "/a/event/publish";
    //村有喜事 报名
    public static final String country_CunYouXiShi_baoming = country_root_url + "/a/signup/save";
    //村有喜事 详情的报名列表
    public static final String country_CunYouXiShi_baoming_list = country_root_url + "/a/signup/page";
    //底部菜单
    public static final String country_buttom_menu = ROOT_URL + "/a/appUserMenu/findList";

/***---------------------------------------------------------------------------------------直播---------------------------------------------------------------***/
    /**
     * 直播部分url
     **/
    public static final String live_root_url = "http://10.143.132.111:8082";
    /**
     * Although live_root_url is declared just above, every live_ entry here is built on ROOT_URL,
     * so editing live_root_url does not move them.
     */
    public static final String live_get_list = ROOT_URL + "/a/appLive/liveList";
    /**
     * Ends in a slash; the item id is appended, e.g. live_get_detail + "42" ends in
     * /a/appLive/info/42.
     */
    public static final String live_get_detail = ROOT_URL + "/a/appLive/info/";
    public static final String live_click_count = ROOT_URL + "/a/appLive/addClickCount";
    /**
     * Also ends in a slash and takes the id appended the same way as live_get_detail.
     */
    public static final String live_get_comment = ROOT_URL + "/a/appLive/comments/";
    public static final String live_comment = ROOT_URL + "/a/appLive/save/comment";


    //道览 目录页
    public static final String live_room_detail_list = ROOT_URL + "/a/appLiveArticle/page";
    public static final String live_room_id = ROOT_URL + "/a/appLiveArticle/getRoomId";
/***---------------------------------------------------------------------------------------直播结束---------------------------------------------------------------***/
    /**
     * 网络正式地址
     **/
    public static final String URL_LOGIN = ROOT_URL + "/api/user/regist";
    public static final String URL_EDIT_USERINFO = ROOT_URL + "/a/userApi/user/editUserInfo";
    public static final String URL_EDIT_PORTRAIT = ROOT_URL + "/a/userApi/user/editPortrait";
    public static final String URL_GETUSERINFO = ROOT_URL + "/a/userApi/getUserInfo";
    public static final String URL_SEND_SMSCODE = ROOT_URL + "/api/user/sendSmsCode";
    /**
     * Aliases YinsiUrl, so it carries that literal address rather than one built from ROOT_URL.
     */
    public static final String modifyTaskStatWorking = YinsiUrl;
    public static final String URL_THREE_LOGIN = ROOT_URL + "/api/user/threeLogin";
    public static final String URL_UserRecommend = ROOT_URL + "/a/userApi/newUserRecommend";//用户推荐
    public static final String URL_USER_FOLLOW = ROOT_URL + "/a/userApi/attentionUser";//推荐界面关注
    public static final String URL_GET_RENQI = ROOT_URL + "/a/appHeadlineLog/getCountByTabId";//获取人气
    public static final String URL_USER_ACTION_REPORT = ROOT_URL + "/a/appHeadlineLog/add";//用户行为上报
    public static final String URL_TAB = ROOT_URL + "/a/columnType/findAllList";
    public static final String URL_BOTTOM_MENU = ROOT_URL + "/a/appUserMenu/findMenuList";
    public static final String URL_HUODONG_LIST = ROOT_URL + "/a/activityApi/findList";
    public static final String URL_ACTY_JOIN = ROOT_URL + "/a/activityApi/joinActy";
    public static final String URL_HISTORY = ROOT_URL + "/a/contentApi/history/content";
    public static final String URL_SEARCH = ROOT_URL + "/a/contentApi/search";
    public static final String URL_UserRecommendContentList = ROOT_URL + "/a/contentApi/findFollowedContents";
    /**
     * Deprecated only flags uses with a compiler warning; the address is still a normal constant.
     */
    @Deprecated
    public static final String URL_HOME_LIST = ROOT_URL + "/a/contentApi/findList";
    public static final String URL_RECOMMEND = ROOT_URL + "/a/contentApi/findRecommend";
    /**
     * {id} is literal text, not a format specifier: String.format leaves it untouched, so the
     * caller has to replace it, e.g. replace("{id}", "9") gives a path ending in
     * /a/contentApi/getBy/9.
     */
    public static final String URL_NEW_DETAIL = ROOT_URL + "/a/contentApi/getBy/{id}";
    public static final String URL_NEW_PRAISE = ROOT_URL + "/a/contentApi/praise";
    public static final String URL_GUESS = ROOT_URL + "/a/contentApi/getSearchRemd";
    public static final String URL_ZHIBO_LIST = ROOT_URL + "/a/live/findList";
    /**
     * Resolves to the same address as URL_LIVE_DETAIL.
     */
    public static final String URL_NEW_VIDEO_INFO = ROOT_URL + "/a/live/get";
    public static final String URL_NEW_COMMNET_PRAISE = ROOT_URL + "/a/contentApi/zanComment";
    public static final String URL_SEND_COMMENT_NORMAL = ROOT_URL + "/a/contentApi/save/comment";
    public static final String URL_Count_UserOper = ROOT_URL + "/a/contentApi/updateBehaviorCount";//用户行为的累计统计
    /**
     * Resolves to the same address as the deprecated URL_LIVE_DETAIL_ADD_COMMENT.
     */
    public static final String URL_SEND_COMMENT_LIVE = ROOT_URL + "/a/live/addLiveComment";
    public static final String URL_PHONE_LIST = ROOT_URL + "/a/corePhone/findList";
    public static final String URL_COLLECTION = ROOT_URL + "/a/contentApi/collection/findList";
    public static final String URL_SEND_collection = ROOT_URL + "/a/contentApi/save/collection";
    public static final String URL_DELETE_collection = ROOT_URL + "/a/contentApi/cancle/collection";
    public static final String share_count = ROOT_URL + "/a/contentApi/share";//分享统计
    public static final String URL_USER_BY_COMULN = ROOT_URL + "/a/Comuln/findRoleColunmByUserId";//根据Id获取自媒体目录
    /**
     * URL_PUBLISH_COMMON and URL_PUBLISH_STH resolve to identical addresses, so either name
     * reaches the same endpoint.
     */
    public static final String URL_PUBLISH_COMMON = ROOT_URL + "/a/content/save";//上传素材的地址
    public static final String URL_PUBLISH_STH = ROOT_URL + "/a/content/save";//上传素材的地址
    public static final String URL_PUBLISH_VIDEO = ROOT_URL + "/a/contentApi/publish/publishVideo";//上传视频
    public static final String URL_PUBLISH_ASK = ROOT_URL + "/a/contentApi/publish/publishAsk";//上传问吧
    public static final String URL_PUBLISH_ACTY = ROOT_URL + "/a/contentApi/publish/publishActy";//上传原创
    public static final String URL_PUBLISH_TUWEN = ROOT_URL + "/a/contentApi/publish/publishTuwen";//上传图文

    /**
     * The entries on ROOT_URL_BAOLIAO carry an extra /prize segment ahead of the /a/ layout used
     * on ROOT_URL.
     */
    public static final String URL_PUBLISH_BAOLIAO = ROOT_URL_BAOLIAO + "/prize/a/KoApp/addKoAdsApp";
    /**
     * Ends with an open userName query parameter; the caller appends the name, e.g. CHAT_URL +
     * "u1" ends in chat?userName=u1.
     */
    public static final String CHAT_URL = ROOT_URL + "/a/command/chat?userName=";

    public static final String URL_MyBL = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsMyApp";
    public static final String URL_GETBLTYPE = ROOT_URL_BAOLIAO + "/prize/a/KoApp/getType";
    public static final String URL_IntegrationRank = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectIntegralRankingList";
    public static final String URL_BLCOUNT = ROOT_URL_BAOLIAO + "/prize/a/KoApp/selectKoAdsStatisticsApp";


    /***
     * 直播
     ***/
    public static final String URL_LIVE_DETAIL_COMMENT = ROOT_URL + "/a/live/findLiveCommentList";//直播的详情
    /**
     * Same address as URL_SEND_COMMENT_LIVE; the deprecation only affects which constant name
     * callers reference.
     */
    @Deprecated
    public static final String URL_LIVE_DETAIL_ADD_COMMENT = ROOT_URL + "/a/live/addLiveComment";//直播详添加评论
    /**
     * Points at the closeRoom path and, like URL_LIVE_CREATE_ROOM, sits under /api/ rather than
     * /a/.
     */
    public static final String URL_LIVE_LIVE_ROOM = ROOT_URL + "/api/live/closeRoom"; //关闭直播室
    public static final String URL_LIVE_CREATE_ROOM = ROOT_URL + "/api/live/createRoom";//创建直播室
    /**
     * Same address as URL_LIVE_DETAIL_COMMENT above.
     */
    public static final String URL_LIVE_COMMENT = ROOT_URL + "/a/live/findLiveCommentList";
    /**
     * Same address as URL_NEW_VIDEO_INFO.
     */
    public static final String URL_LIVE_DETAIL = ROOT_URL + "/a/live/get";
    public static final String URL_LIVE_ZAN = ROOT_URL + "/a/live/addLiveAgreeOrDisagree";//直播页点赞
    /**
     * URL_CODE_SUBMIT at the end of the class resolves to this same address.
     */
    public static final String URL_SEND_PERSON = ROOT_URL + "/a/appShareLog/save";//分享个人
    public static final String feedbackurl = ROOT_URL + "/a/customerOnlineService/addComments";//意见反馈业务处理
    public static final String replybackurl = ROOT_URL + "/a/customerOnlineService/findReplyList";//意见反馈的回复的列表接口
    public static final String programme_Comments_add = ROOT_URL+"/a/programmeComments/add";//添加评论
    public static final String find_Users_LastestMsg = ROOT_URL + "/a/appUserMsg/findUsersLastestMsg";//最近的消息
    public static final String find_Users_history_Msg = ROOT_URL + "/a/appUserMsg/findList";//指定的消息列表
    public static final String Push_Users_Msg = ROOT_URL + "/a/appUserMsg/addAndPush";//消息的推送
    public static final String URL_SET_DISLIKE = ROOT_URL + "/a/contentApi/save/dislike";//对内容不感兴趣
    public static final String URL_DELETE_DATA = ROOT_URL + "/a/contentApi/delete";//删除作废
    public static final String URL_DELETE_HISTORY = ROOT_URL + "/a/contentApi/deleteHistroySee";//对历史记录进行删除
    public static final String URL_SEND_MESSAGE = ROOT_URL + "/a/appQqMsg/save";//发送消息
    /**
     * A fully literal address on its own host, unaffected by any base constant.
     */
    public static final String URL_GET_APP_ADS = "http://ads.newsapp.example/a/appAdvetiseInfo/findListByPosition";//获取图片 链接列表
    public static final String URL_USER_LOGOUT = ROOT_URL + "/a/userApi/user/logout";
    public static final String URL_USER_ONLY_ID = ROOT_URL + "/api/user/checkByDeviceToken";
    /**
     * URL_ZHIBO_FLLOW_ADD_LIST and URL_ZHIBO_FLLOW_DEL_LIST are deprecated but keep compiling; any
     * use draws a warning.
     */
    @Deprecated
    public static final String URL_ZHIBO_FLLOW_ADD_LIST = ROOT_URL + "/a/live/addLiveFlolow";
    @Deprecated
    public static final String URL_ZHIBO_FLLOW_DEL_LIST = ROOT_URL + "/a/live/deleteLiveFlolow";
    public static final String URL_FOLLOW_LIST = ROOT_URL + "/a/userApi/getFollowerList";
    public static final String URL_FOLLOW_AND_FANS = ROOT_URL + "/a/userApi/getFollowerListWithFollowState";//关注
    public static final String URL_FIND_IMAGES_LIST = ROOT_URL + "/a/content/findImgsList";//图片的专栏列表接口
    public static final String URL_GET_LIVING_URL = ROOT_URL + "/a/programme/findList";//直播近期回顾
    public static final String URL_GET_LIVING_URL_S = ROOT_URL + "/a/live/url";//获取直播中的视频url
    public static final String URL_GET_SERVICE_smallProgram = ROOT_URL + "/a/smallProgram/findByColumnId";//小程序
    public static final String URL_SERVICE_MENU = ROOT_URL + "/a/life/getServiceType";//便民服务菜单
    public static final String URL_SERVICE_LIST = ROOT_URL + "/a/life/getServiceList";//便民服务列表
    public static final String URL_SERVICE_TYPE = ROOT_URL + "/a/life/getServiceListByType1";//便民服务某一类型的数据
    public static final String hot_service = ROOT_URL + "/a/life/getTopService";//按使用次数最多的服务
    /**
     * Same path as STATISTICS_APP_ADDSERVICECOUNT, but on ROOT_URL's host.
     */
    public static final String use_service = ROOT_URL + "/a/life/addServiceCount";//服务使用统计
    /**
     * java.lang.String is the same type as the plain String used on the other fields.
     */
    public static final java.lang.String URL_GET_LIVING_PROGRAM = ROOT_URL + "/a/programme/selectListComuln";//获取栏目对应直播频道


    /**
     * 自媒体发表
     * 获取自媒体目录
     */
    public static final String getPublishColums = ROOT_URL + "/a/Comuln/findRoleColunmByUserId";//获取自媒体目录
    /**
     * Same address as URL_GETBLTYPE; the getPublishColums line above likewise equals
     * URL_USER_BY_COMULN.
     */
    public static final String getPublishBaoliaoColums = ROOT_URL_BAOLIAO + "/prize/a/KoApp/getType";//获取自媒体目录
    public static final String URL_REALNAME = ROOT_URL + "/a/appUserReal/add";//实名认证提交
    public static final String URL_GETISREALNAME = ROOT_URL + "/a/appUserReal/findList";//判断该用户是否实名认证

    /**
     * 创作者
     */
    public static final String creater_colums = ROOT_URL + "/a/Comuln/findByUserId";
    public static final String creater_infor = ROOT_URL + "/a/userRelation/getStatisticsByUserId";

    /**
     * 背景图片的网络连接
     */
    static public final String SHARE_URL_Images = ROOT_SHARE_URL + "/code/index.html?clumnId=%s&contentId=%s&isShare=%s";
    /**
     * 分享的网络连接
     */
    static public final String SHARE_URL = ROOT_SHARE_URL + "/code/details.html?id=%s&userId=%s";
    /**
     * The %s slots are filled in order; SHARE_LIVING_URL takes id, userId and modality, e.g.
     * String.format(SHARE_LIVING_URL, "12", "7", "1") ends in
     * shareVideo.html?id=12&userId=7&modality=1, and SHARE_URL takes just id and userId. Passing
     * fewer arguments than slots makes String.format throw MissingFormatArgumentException.
     */
    static public final String SHARE_LIVING_URL = ROOT_SHARE_URL + "/code/shareVideo.html?id=%s&userId=%s&modality=%s";
    /**
     * Unlike the other share templates it is built on ROOT_URL, and it takes three values: id,
     * index and share.
     */
    static public final String SHARE = ROOT_URL + "/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s";
    /**
     * Takes one value, the author's id; String.format ignores any extra arguments.
     */
    static public final String SHARE_URL_Author = ROOT_SHARE_URL + "/code/shareBusinessCard.html?id=%s";//分享作者名片

    static public final String checkVersion = ROOT_URL + "/a/versionApi/checkVersion";


    /*
    二维码扫码登录 相关的接口
     */
    static public final String URL_CODE_LOAD= ROOT_URL+"/a/guide/pageUrl";//加载二维码
    /**
     * Same address as URL_SEND_PERSON.
     */
    static public final String URL_CODE_SUBMIT= ROOT_URL+"/a/appShareLog/save";//提交 二维码加载

}
