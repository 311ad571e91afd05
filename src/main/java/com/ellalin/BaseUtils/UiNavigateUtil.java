/*
 * Builds explicit intents for the app's screens and starts them from the caller, one static method
 * per destination, with no state except the CHANGE_THEME request code. Each method puts extras
 * under fixed string keys that the target activity reads back, so renaming a key on one side
 * leaves the other reading null or its default. Most methods call startActivity and return at
 * once. startLoginActivity and startThemeSettingActivity use startActivityForResult, so their
 * result arrives in the calling activity's onActivityResult. The two startDetailActivity overloads
 * and startDetailActivityFromDetail pick the target screen from a feed row's item type and, for
 * some types, the from tag.
 */
package com.ellalin.BaseUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.camera.CameraActivity;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.ui.WelcomeActivity;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.SearchActivity;
import com.galmera.dailynews.anwser.ActivityAnwser;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.author.BaoMingActivity;
import com.galmera.dailynews.author.CountryActDetailActivity;
import com.galmera.dailynews.author.CountryNewDetailActivity;
import com.galmera.dailynews.author.add.AddCountryActActivity;
import com.galmera.dailynews.author.add.AddCunZhiActivity;
import com.galmera.dailynews.author.add.AddGoodActivity;
import com.galmera.dailynews.author.add.AddProductActivity;
import com.galmera.dailynews.baoliao.MyBaoliaoActivity;
import com.galmera.dailynews.baoliao.TopActivity;
import com.galmera.dailynews.collection.CollectionActivity;
import com.galmera.dailynews.content.ActyDetailActivity;
import com.galmera.dailynews.content.CommentActivity;
import com.galmera.dailynews.content.ImagesBrowserActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.feedback.FeedbackActivity;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.follow.RecommendFollowActivity;
import com.galmera.dailynews.invite.InviteCodeActivity;
import com.galmera.dailynews.invite.InviteDetailActivity;
import com.galmera.dailynews.live.LiveActivity;
import com.galmera.dailynews.message.MessageListActivity;
import com.galmera.dailynews.publish.BaoliaoXuZhiActivity;
import com.galmera.dailynews.publish.PublishActyActivity;
import com.galmera.dailynews.publish.PublishAskActivity;
import com.galmera.dailynews.publish.PublishBaoLiaoActivity;
import com.galmera.dailynews.publish.PublishTuwenActivity;
import com.galmera.dailynews.publish.PublishVideoActivity;
import com.galmera.dailynews.publish.PublishVideoActivity2;
import com.galmera.dailynews.setting.AboutActivity;
import com.galmera.dailynews.setting.SettingActivity;
import com.galmera.dailynews.setting.SettingThemeActivity;
import com.galmera.dailynews.setting.WoMenActivity;
import com.galmera.dailynews.special.SpecialHomeActivity;
import com.galmera.dailynews.spread.SpreadActivity;
import com.galmera.dailynews.spread.TelListActivity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.DirectMsgActivity;
import com.galmera.dailynews.usercenter.LoginActivity;
import com.galmera.dailynews.usercenter.ProfileActivity;
import com.galmera.dailynews.usercenter.RealNameActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.video.ScrollingPicLiveActivity;
import com.galmera.dailynews.video.SpecialPlayerActivity;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.video.VideoLiveActivity;
import com.galmera.dailynews.video.VideoLiveFullActivity;

/**
 * 页面跳转的工具类
 */
public class UiNavigateUtil {

    /**
     * 主题设置页的请求码
     */
    public static final int CHANGE_THEME = 0x90;

    /**
     * Puts no extras, so the welcome screen can tell this entry apart from
     * startWelcomeFromInnerActivity only by the missing "from" extra.
     */
    public static void startWelcomeActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    public static void startWelcomeFromInnerActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // The "inner" tag is the only difference from startWelcomeActivity and is the welcome
        // screen's only way to know which entry point was used.
        intent.putExtra("from", "inner");
        context.startActivity(intent);
    }

    public static void starMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the article id under "newId", not the "ID" key the detail screens use, so
     * CommentActivity must read that key.
     */
    public static void starCommentActivity(Context context,String newId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("newId",newId);
        context.startActivity(intent);
    }

    public static void starBaoliaoXuZhiActivity(Context context) {
        Intent intent = new Intent(context, BaoliaoXuZhiActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startAboutWebActivity; the two differ only in the declared type of
     * the caller. A null title or url is stored as a null extra.
     */
    public static void startWebActivity(FragmentActivity context, String title, String url) {
        Intent intent = new Intent(context, AboutWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startAboutWebActivity(Activity context, String title, String url) {
        Intent intent = new Intent(context, AboutWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Shows the login prompt toast first and then opens UserCenterActivity, not LoginActivity, so
     * nothing is returned to the caller the way startLoginActivity returns a result.
     */
    public static void toastLoginActivity(Context context) {
        ToastUtil.show("亲，请先登录哟~");
        startUserCenterActivity(context);
    }

    public static void startUserCenterActivity(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * The requestCode comes back unchanged in activity.onActivityResult, which is how the caller
     * matches the login result. An Activity is required because startActivityForResult is defined
     * there, not on Context.
     */
    public static void startLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the same TelListActivity as startPhoneListActivity, with the same empty intent.
     */
    public static void startTelListActivity(Context context) {
        Intent intent = new Intent(context, TelListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras are always put, so SettingActivity sees false and a null downloadUri when the
     * caller passes those values.
     */
    public static void startSettingActivity(Context context, boolean flag, String downloadUri) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("downloadUri", downloadUri);
        context.startActivity(intent);
    }

    /**
     * Uses CHANGE_THEME (0x90, that is 144) as the request code, so the caller's onActivityResult
     * must compare requestCode against that constant to react to a theme change.
     */
    public static void startThemeSettingActivity(Activity context) {
        Intent intent = new Intent(context, SettingThemeActivity.class);
        context.startActivityForResult(intent, CHANGE_THEME);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void startMessageListActivity(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts no "from" extra, unlike startFansMeListActivity and startFllowMeListActivity, which
     * open the same FollowAndFansActivity. The list shown then depends on how that screen handles
     * a missing tag.
     */
    public static void startFllowListActivity(Context context) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        context.startActivity(intent);
    }

    public static void startSpreadActivity(Context context) {
        Intent intent = new Intent(context, SpreadActivity.class);
        context.startActivity(intent);
    }

    public static void startInviteCodeActivity(Context context) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        context.startActivity(intent);
    }

    public static void startPhoneListActivity(Context context) {
        Intent intent = new Intent(context, TelListActivity.class);
        context.startActivity(intent);
    }

    public static void startDirectMsgActivity(Context context) {
        Intent intent = new Intent(context, DirectMsgActivity.class);
        context.startActivity(intent);
    }


    /**
     * The "from" text selects the fans list in FollowAndFansActivity. No "isMe" is put, so the
     * screen falls back to whatever default it reads for that key.
     */
    public static void startFansMeListActivity(Context context) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("from", "我的粉丝");
        context.startActivity(intent);
    }

    /**
     * Opens the same fans list for another user: "isMe" is set to false and the user is passed
     * under "userId" and "userName".
     */
    public static void startFansMeListActivity(Context context, String userId, String userName) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("from", "我的粉丝");
        intent.putExtra("isMe", false);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }


    /**
     * The "from" text here selects the follow list. Like the fans variant, it leaves "isMe" unset.
     */
    public static void startFllowMeListActivity(Context context) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("from", "我的关注");
        context.startActivity(intent);
    }

    /**
     * Opens the follow list for another user, with "isMe" false. The keys match the fans overload,
     * so only the "from" text separates the two lists.
     */
    public static void startFllowMeListActivity(Context context, String userId, String userName) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("from", "我的关注");
        intent.putExtra("isMe", false);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    /**
     * type is stored as an int under the upper-case key "TYPE", so the receiver must read it with
     * getIntExtra and that exact key.
     */
    public static void startCollectionActivity(Context context, int type) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    public static void startProfileActivity(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes a feed row to its detail screen from rows.getItemType() and the from tag. rows must
     * be non-null because its item type is read first. Types 0 and 1 depend on from; 2 and 4 open
     * NewDetailActivity; 3, 14 to 18 and 22 open the player; 8 opens LiveActivity; 10 opens a web
     * page; 32 opens the answer screen; and 39 opens the image browser. An item type with no
     * branch that builds an intent returns without starting a screen.
     */
    public static void startDetailActivity(FragmentActivity context, Rows rows, String from) {
        int itemType = rows.getItemType();
        if (itemType == 0) {
            // A null, empty, "1" or "2" from takes the else branch to NewDetailActivity. Only "3"
            // opens ActyDetailActivity, and any other non-empty from, such as "5", starts nothing.
            // Digits have no case, so equalsIgnoreCase behaves like equals here.
            if (!TextUtils.isEmpty(from) && !"1".equalsIgnoreCase(from) && !"2".equalsIgnoreCase(from)) {
                if ("3".equalsIgnoreCase(from)) {
                    // This path sends no COLUMNID, unlike the matching item type 1 path below.
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", rows.getId());
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", rows.getId());
                intent.putExtra("COLUMNID", rows.getColumnId());
                context.startActivity(intent);
            }
        } else if (itemType == 1) {
            if (!TextUtils.isEmpty(from) && !"1".equalsIgnoreCase(from) && !"2".equalsIgnoreCase(from)) {
                if ("3".equalsIgnoreCase(from)) {
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", rows.getId());
                    intent.putExtra("COLUMNID", rows.getColumnId());
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewDetailActivity.class);
                // For item type 1 with an empty, "1" or "2" from, a row whose getType() is "2"
                // goes to ActyDetailActivity instead, with the same three extras. For example,
                // itemType 1, from "1" and type "2" open ActyDetailActivity, while type "0" opens
                // NewDetailActivity.
                if ("2".equals(rows.getType())) {
                    intent = new Intent(context, ActyDetailActivity.class);
                }
                intent.putExtra("FROM", from);
                intent.putExtra("ID", rows.getId());
                intent.putExtra("COLUMNID", rows.getColumnId());
                context.startActivity(intent);
            }
        } else if (itemType == 2 || itemType == 4) {
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            intent.putExtra("COLUMNID", rows.getColumnId());
            context.startActivity(intent);
        } else if (itemType == 3 || itemType == 14 || itemType == 15 || itemType == 16
                || itemType == 17 || itemType == 18 || itemType == 22) {
            // The player receives from twice, as "FROM" and as "tabId", plus author and media
            // fields copied from the row.
            Intent intent = new Intent(context, NewsPlayerActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            intent.putExtra("COLUMNID", rows.getColumnId());
            intent.putExtra("tabId", from);
            if (rows != null) {
                // Item type 3 is the only type in this branch that gets no "title" extra. Types 14
                // to 18 and 22 all carry the row title.
                if (itemType == 22 || itemType == 16
                        || itemType == 15 || itemType == 14
                        || itemType == 17 || itemType == 18) {
                    intent.putExtra("title", rows.getTitle());
                }
                intent.putExtra("createUserName", rows.getCreateUser());
                intent.putExtra("userIcon", rows.getCreateUserPhoto());
                intent.putExtra("createDate", rows.getCreateDate());
                // The follow number goes under "isFoll" and the title file path under "url". The
                // player reads these keys, not the Rows field names.
                intent.putExtra("isFoll", rows.getFollowNumber());
                intent.putExtra("url", rows.getTitleFilePath());
            }
            context.startActivity(intent);
        } else if (itemType == 5) {
        } else if (itemType == 6) {
        } else if (itemType == 7) {
        } else if (itemType == 8) {
            // Live rows pass only FROM, ID and COLUMNID.
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            intent.putExtra("COLUMNID", rows.getColumnId());
            context.startActivity(intent);
        } else if (itemType == 9) {
        } else if (itemType == 10) {
            //item为h5
            Intent intent = new Intent(context, AboutWebActivity.class);
            // A web row opens the same AboutWebActivity as startAboutWebActivity, using the row's
            // own title and url. The from tag is not passed.
            intent.putExtra("title", rows.getTitle());
            intent.putExtra("url", rows.getUrl());
            context.startActivity(intent);
        } else if (itemType == 32) {
            //互动回答
            Intent intent = new Intent(context, ActivityAnwser.class);
            // The answer screen also gets the creator's id and name under "userId" and "userName",
            // the same keys startAuthorActivity uses.
            intent.putExtra("title", rows.getTitle());
            intent.putExtra("url", rows.getUrl());
            intent.putExtra("ID", rows.getId());
            intent.putExtra("userId", rows.getCreateById());
            intent.putExtra("userName", rows.getCreateUser());
            context.startActivity(intent);
        }else if (itemType == 39) {
            Intent intent = new Intent(context, ImagesBrowserActivity.class);
            // The whole row object is put as one extra. This compiles only because Rows is
            // Serializable or Parcelable, so changing that breaks this line.
            intent.putExtra("row", rows);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the special player for a row regardless of its item type. rows.getId() is read before
     * anything else, so rows must be non-null. The title file path is sent twice, as "url" and as
     * "imageUrl", along with "filetype".
     */
    public static void startSpecialActivity(FragmentActivity context, Rows rows, String from) {
        Intent intent = new Intent(context, SpecialPlayerActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("ID", rows.getId());
        if (rows != null) {
            intent.putExtra("title", rows.getTitle());
            intent.putExtra("tabId", from);
            intent.putExtra("createUserName", rows.getCreateUser());
            intent.putExtra("userIcon", rows.getCreateUserPhoto());
            intent.putExtra("createDate", rows.getCreateDate());
            intent.putExtra("isFoll", rows.getFollowNumber());
            intent.putExtra("url", rows.getTitleFilePath());
            intent.putExtra("filetype", rows.getFileType());
            intent.putExtra("imageUrl", rows.getTitleFilePath());
        }
        context.startActivity(intent);
    }

    /**
     * Picks between two screens by item type alone: 26 opens NewsPlayerActivity, and every other
     * type, including 3, opens NewDetailActivity. "scroll" is put only when true, so when it is
     * false the receiver sees its getBooleanExtra default.
     */
    public static void startDetailActivity(FragmentActivity context, Rows rows, boolean scroll) {
        if (rows.getItemType() == 26) {
            Intent intent = new Intent(context, NewsPlayerActivity.class);
            intent.putExtra("ID", rows.getId());
            if (scroll) intent.putExtra("scroll", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("ID", rows.getId());
            if (scroll) intent.putExtra("scroll", true);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the search screen with no extras.
     */
    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the picture and text publish screen with no extras.
     */
    public static void startPublisTuwenActivity(Context context) {
        Intent intent = new Intent(context, PublishTuwenActivity.class);
        context.startActivity(intent);
    }

    public static void startPulbishVideoActivity(Context context) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tags the intent with from "shortvideo" and passes path, which PublishVideoActivity2 reads
     * under "path".
     */
    public static void startPulbishVideoActivity2(Context context, String videorUrl, String path) {
        Intent intent = new Intent(context, PublishVideoActivity2.class);
        intent.putExtra("from", "shortvideo");
        intent.putExtra("path", path);
        context.startActivity(intent);
    }


    public static void startPulbishAskActivity(Context context) {
        Intent intent = new Intent(context, PublishAskActivity.class);
        context.startActivity(intent);
    }

    public static void startPulbishActyActivity(Context context) {
        Intent intent = new Intent(context, PublishActyActivity.class);
        context.startActivity(intent);
    }

    public static void startPulbishBaoLiaoActivity(Context context) {
        Intent intent = new Intent(context, PublishBaoLiaoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Variant of startDetailActivity that needs only a Context and sends fewer extras. COLUMNID is
     * sent only for item type 2, item type 1 never checks getType(), and types 14 to 18, 22, 32
     * and 39 start nothing. For example, itemType 3 with from "1" opens NewsPlayerActivity with
     * only FROM and ID, while itemType 22 opens no screen.
     */
    public static void startDetailActivityFromDetail(Context context, Rows rows, String from) {
        int itemType = rows.getItemType();
        if (itemType == 0) {
            // Same from rule as in startDetailActivity: null, empty, "1" or "2" go to
            // NewDetailActivity, "3" goes to ActyDetailActivity, and any other value starts
            // nothing.
            if (!TextUtils.isEmpty(from) && !"1".equalsIgnoreCase(from) && !"2".equalsIgnoreCase(from)) {
                if ("3".equalsIgnoreCase(from)) {
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", rows.getId());
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", rows.getId());
                context.startActivity(intent);
            }
        } else if (itemType == 1) {
            if (!TextUtils.isEmpty(from) && !"1".equalsIgnoreCase(from) && !"2".equalsIgnoreCase(from)) {
                if ("3".equalsIgnoreCase(from)) {
                    Intent intent = new Intent(context, ActyDetailActivity.class);
                    intent.putExtra("FROM", from);
                    intent.putExtra("ID", rows.getId());
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("FROM", from);
                intent.putExtra("ID", rows.getId());
                context.startActivity(intent);
            }
        } else if (itemType == 2) {
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            intent.putExtra("COLUMNID", rows.getColumnId());
            context.startActivity(intent);
        } else if (itemType == 3) {
            Intent intent = new Intent(context, NewsPlayerActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            context.startActivity(intent);
        } else if (itemType == 4) {
            // Item type 4 sends no COLUMNID here, although the other router sends it for the same
            // type.
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            context.startActivity(intent);
        } else if (itemType == 5) {
        } else if (itemType == 6) {
        } else if (itemType == 7) {
        } else if (itemType == 8) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("FROM", from);
            intent.putExtra("ID", rows.getId());
            context.startActivity(intent);
        } else if (itemType == 9) {
        } else if (itemType == 10) {
            //item为h5
            Intent intent = new Intent(context, AboutWebActivity.class);
            intent.putExtra("title", rows.getTitle());
            intent.putExtra("url", rows.getUrl());
            context.startActivity(intent);
        }
    }

    /**
     * Opens CameraActivity with no extras, not one of the publish screens.
     */
    public static void startPulbishShortVideoActivity(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    public static void startRealNameActivity(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the same AuthorHomeActivity as startAuthorActivity but without "userName", so the
     * receiver gets null for that key.
     */
    public static void startCountryHomeActivity(Context context, String userId) {
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startAuthorActivity(Context context, String userId, String userName) {
        Intent intent = new Intent(context, AuthorHomeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    public static void startRecommendFollowActivity(Context context) {
        Intent intent = new Intent(context, RecommendFollowActivity.class);
        context.startActivity(intent);
    }

    public static void startAddGoodActivity(Context context, String userId) {
        Intent intent = new Intent(context, AddGoodActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * type is passed as a String under "type", and AddCountryActActivity decides how to interpret
     * it.
     */
    public static void startAddCountryActActivity(Context context, String userId, String type) {
        Intent intent = new Intent(context, AddCountryActActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startAddProductActivity(Context context, String userId) {
        Intent intent = new Intent(context, AddProductActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startAddCunZhiActivity(Context context, String userId) {
        Intent intent = new Intent(context, AddCunZhiActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Uses the upper-case "ID" key, matching the detail routers.
     */
    public static void startCountryActDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, CountryActDetailActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    /**
     * Uses the "newId" key, as starCommentActivity does, not "ID".
     */
    public static void startBaoMingActivity(Context context,String newId) {
        Intent intent = new Intent(context, BaoMingActivity.class);
        intent.putExtra("newId",newId);
        context.startActivity(intent);
    }

    /**
     * newType travels with the id so CountryNewDetailActivity gets both from one intent.
     */
    public static void startCountryNewDetailActivity(Context context, String id, String newType) {
        Intent intent = new Intent(context, CountryNewDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("newType", newType);
        context.startActivity(intent);
    }

    /**
     * Uses the lower-case key "columnId", unlike the "COLUMNID" key the detail routers send, so
     * receivers must not mix the two up.
     */
    public static void startSpecialHomeActivity(Context context, String columnId, String parentContentId, String specialName) {
        Intent intent = new Intent(context, SpecialHomeActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("parentContentId", parentContentId);
        intent.putExtra("specialName", specialName);
        context.startActivity(intent);
    }

    public static void startVideoActivity(Context context, String id) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    public static void startVideoLiveActivity(Context context, String id) {
        Intent intent = new Intent(context, VideoLiveActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    /**
     * liveType is an int extra, so the receiver must read it with getIntExtra under "liveType".
     */
    public static void startFullVideoLiveActivity(Context context, String id, int liveType) {
        Intent intent = new Intent(context, VideoLiveFullActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("liveType", liveType);
        context.startActivity(intent);
    }

    public static void startTopActivity(Context context) {
        Intent intent = new Intent(context, TopActivity.class);
        context.startActivity(intent);
    }

    public static void startMyBaoliaoActivity(Context context) {
        Intent intent = new Intent(context, MyBaoliaoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the same ScrollingPicLiveActivity as startScrollingPicLiveActivity but without the
     * room ids and liveType. The screen therefore reads null for the room ids and its int default
     * for liveType.
     */
    public static void startPicLiveActivity(Context context, String id, String title, String url, int modality) {
        Intent intent = new Intent(context, ScrollingPicLiveActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("modality", modality);
        context.startActivity(intent);
    }

    /**
     * Full variant: both room ids and liveType are put alongside id, title, url and modality.
     */
    public static void startScrollingPicLiveActivity(Context context, String id, String title, String url, int modality, String imRoomId,
                                                     String articleImRoomId, int liveType) {
        Intent intent = new Intent(context, ScrollingPicLiveActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("modality", modality);
        intent.putExtra("imRoomId", imRoomId);
        intent.putExtra("articleImRoomId", articleImRoomId);
        intent.putExtra("liveType", liveType);
        context.startActivity(intent);
    }

    /**
     * Sends the whole url array plus the url to show first. curImageUrl is a separate string, not
     * an index into imageUrls.
     */
    public static void startPhotoBrowserActivity(Context context, String[] imageUrls, String curImageUrl) {
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", curImageUrl);
        context.startActivity(intent);
    }

    /**
     * Opens an article by id with only FROM and ID, the same two extras the from-detail router
     * sends for item type 0.
     */
    public static void startNewDetailActivity(Context context, String from, String id) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    /**
     * Builds the intent inline with no extras.
     */
    public static void startWoMenActivity(Context context) {
        context.startActivity(new Intent(context, WoMenActivity.class));
    }

    /**
     * Builds the intent inline with no extras, like startWoMenActivity.
     */
    public static void startInviteDetailActivity(Context context) {
        context.startActivity(new Intent(context, InviteDetailActivity.class));
    }
}
