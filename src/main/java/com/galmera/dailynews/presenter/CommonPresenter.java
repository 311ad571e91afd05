/*
 * Turns user actions on news, comments, follows, local-circle posts and live items into requests
 * sent through one HttpProxy created in the constructor. Each method builds a HashMap of request
 * parameters, pairs it with an inline ResponsStringData callback and hands both to the matching
 * HttpProxy method. Nothing is returned, so results reach callers only through toasts or an
 * optional HttpResponeInterface. The only state kept between calls is the share dialog and share
 * listener, which initSharedDlg creates lazily and then reuses.
 */
package com.galmera.dailynews.presenter;

import android.app.Activity;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.listener.CustomShareListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：封装一些业务
 * 直接调用业务，不用管界面
 */
public class CommonPresenter {
    /**
     * One proxy serves every request method of this presenter.
     */
    private HttpProxy httpProxy;

    public CommonPresenter() {
        this.httpProxy = new HttpProxy();
    }

    /**
     * Built on the first initSharedDlg call with that call's Activity, and kept for later calls.
     */
    ShareDialog shareDialog;

    /**
     *
     * @param id 内容ID
     * @param zan 操作类型
     */
    public void clickZan(String id, String zan) {
        HashMap<String, String> map = new HashMap<>();
        // The content id and the caller's operation value go with type "1"; clickUnZan sends the
        // same keys with type "2" to the same newsPraise method.
        map.put("coreContentId", id);
        map.put("operType",zan);
        map.put("type", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.newsPraise(map, callback);
    }

    public void clickUnZan(String id,String unZan) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coreContentId", id);
        map.put("operType", unZan);
        map.put("type", "2");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Any message other than the fixed success text is shown as a toast, and that
                    // includes a missing message. A response that is not valid JSON shows nothing.
                    String s = obj.optString("message");
                    if (!"成功".equals(s))
                        ToastUtil.show(s);
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.newsPraise(map, callback);
    }

    /**
     * Public, so a listener assigned here before the first initSharedDlg call is kept instead of a
     * new CustomShareListener.
     */
    public UMShareListener mShareListener;

    /**
     * The share listener and dialog are created once and reused, so the news id, type and target
     * URL given on the first call stay in the listener on later calls; only the title, message and
     * URL passed to setShareData change.
     */
    public void initSharedDlg(Activity activity, String newsId, String type, String shareTitle, String msg, String targeturl) {
        if (mShareListener == null) {
            mShareListener = new CustomShareListener(newsId, type, targeturl);
        }
        if (shareDialog == null) {
            // The dialog stays bound to the Activity passed on the first call.
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.setShareData(shareTitle, msg, targeturl, mShareListener);
        shareDialog.show();
    }

    /**
     * 攒评论
     *
     * @param commentId 评论ID
     */
    public void zanAndcai(String newId, int type, final String commentId) {
        HashMap map = new HashMap();
        // The type number becomes text by concatenation, so 1 is sent as "1". The comment id is
        // placed under two keys and the news id under two keys.
        map.put("type", type + "");
        map.put("coreContentId", newId);
        map.put("coreContentCommentId", commentId);
        map.put("commentId", commentId);
        map.put("newId", newId);
        // Both outcomes are ignored, so the caller gets no result from this request.
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.zanComment(map, callBack);
    }

    /**
     * 取消关注
     *
     * @param userId
     * @param userName
     */
    public void unFollowMe(String userId, String userName, final HttpResponeInterface backResult) {
        // Goes to the same followMe proxy method as followMe; attentType "2" rather than "1" tells
        // the two apart. userName is put in as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("attentUserId", userId);
        map.put("attentUserName", userName);
        map.put("attentType", "2");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                // Only the success path notifies backResult; on failure it is not called.
                if (backResult != null) {
                    backResult.success();
                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.followMe(map, callback);
    }

    /**
     * 关注我
     *
     * @param userId
     * @param userName
     */
    public void followMe(String userId, String userName, final HttpResponeInterface backResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("attentUserId", userId);
        // A null name is sent as an empty string here, unlike unFollowMe.
        map.put("attentUserName", userName == null ? "" : userName);
        map.put("attentType", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                if (backResult != null)
                    backResult.success();
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.followMe(map, callback);
    }

    public void collectNews(String id) {
        HashMap<String, String> map = new HashMap<>();
        // Only the content id is sent, and both callback outcomes are ignored.
        map.put("coreContentId", id);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.collectNews(map, callback);
    }

    public void sendComment(String id, String content, final HttpResponeInterface backResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coreContentId", id);
        map.put("commentContent", content);
        map.put("commentType", "1");
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    // A status of 200 shows the pending-review toast. Any other status parses the
                    // JSON a second time and shows the server's message.
                    int code = new JSONObject(result).optInt("status");
                    if (200 == code) {
                        ToastUtil.show("评论成功,正在审核中.....");
                    } else {
                        String sReason = new JSONObject(result).optString("message");
                        ToastUtil.show(sReason);
                    }
                } catch (JSONException e) {

                }
                // This sits outside the try, so backResult is notified whatever the status and
                // even after a parse error.
                if (backResult != null) {
                    backResult.success();
                }
            }

            @Override
            public void failure(String msg) {
                // On failure backResult is still notified through success(). A fixed network-error
                // toast follows, and msg is not used.
                if (backResult != null) {
                    backResult.success();
                }
                ToastUtil.show("网络不给例!");
            }
        };
        httpProxy.sendCommentForNews(map, callback);
    }

    public void countryclickZan(final String appActivityId, final HttpResponeInterface backResult) {
        HashMap<String, String> map = new HashMap<>();
        // Only objectId is sent, to countryDianZan; backResult is notified on success only.
        map.put("objectId", appActivityId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                if (backResult != null) {
                    backResult.success();
                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.countryDianZan(map, callback);
    }

    public void countryclickUnZan(String appActivityId) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the same objectId key as countryclickZan but goes to countryUnDianZan. No callback
        // is taken, so the caller learns nothing of the outcome.
        map.put("objectId", appActivityId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String s = obj.optString("message");
                    if (!"成功".equals(s))
                    {}
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.countryUnDianZan(map, callback);
    }

    public void joinActivity(String txid, final HttpResponeInterface httpResponeInterface) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", txid);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    // Only status 200 with a non-null callback notifies the caller. Other statuses
                    // and network failure are silent, and a parse error is only printed.
                    int code = new JSONObject(result).optInt("status");
                    if (200 == code && httpResponeInterface != null) {
                        httpResponeInterface.success();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.joinActy(map, callback);
    }

    /**
     * 发表地方圈评论
     */
    public void sendCountryComment(String appfedbackid, String feedbackcontent, final HttpResponeInterface backResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("objectId", appfedbackid);
        map.put("content", feedbackcontent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    // Uses the same toast-then-notify flow as sendComment, but success shows a
                    // plain confirmation instead of the review notice.
                    int code = new JSONObject(result).optInt("status");
                    if (200 == code) {
                        ToastUtil.show("评论成功");
                    } else {
                        String sReason = new JSONObject(result).optString("message");
                        ToastUtil.show(sReason);
                    }
                } catch (JSONException e) {

                }
                if (backResult != null) {
                    backResult.success();
                }
            }

            @Override
            public void failure(String msg) {
                // Unlike sendComment, the failure toast shows the msg passed back by the proxy.
                if (backResult != null) {
                    backResult.success();
                }
                ToastUtil.show(msg);
            }
        };
        httpProxy.countryAddComment(map, callback);
    }

    public void sendUnlike(String coreID, String unLikeReason, String reasonId) {
        HashMap<String, String> map = new HashMap<>();
        // reasonId is stored under dislikeId and unLikeReason under type. Both outcomes are
        // ignored.
        map.put("contentId", coreID);
        map.put("dislikeId", reasonId);
        map.put("type", unLikeReason);
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.setDislike(map, callBack);
    }

    public void shareCount(String newsId, String utype, String uplatform, String shareId) {
        HashMap<String, String> map = new HashMap<>();
        // utype is stored under platform, uplatform under type, and shareId is sent as link.
        map.put("coreContentId", newsId);
        map.put("platform", utype);
        map.put("type", uplatform);
        map.put("link", shareId);
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.set_share_count(map, callBack);
    }


    //＝＝＝＝见过这条新闻了
    public void seeCount(String ids) {
        // ids goes as a single contentIds value. seeCount, downSeeCount and readCount differ only
        // in their type code: 7, 9 and 8.
        HashMap<String, String> map = new HashMap<>();
        map.put("contentIds", ids);
        map.put("type", "7");
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.countUserOper(map, callBack);
    }

    //＝＝＝＝不在看这条新闻了
    public void downSeeCount(String ids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentIds", ids);
        map.put("type", "9");
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.countUserOper(map, callBack);
    }

    //＝＝＝＝已阅读
    public void readCount(String ids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentIds", ids);
        map.put("type", "8");
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.countUserOper(map, callBack);
    }

    /**
     * 直播id字符串
     */
    public void liveClickCount(String ids) {
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String result) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        // ids goes straight to the proxy with no parameter map, and both outcomes are ignored.
        httpProxy.liveClickCount(ids, callBack);
    }

    /**
     * 直播评论
     */
    public void liveComment(String newsId, String comment) {
    }
}
