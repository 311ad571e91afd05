/*
 * Shared static helpers for an instant-messaging SDK: argument and session checks, callback
 * delivery, server-time correction, display-name lookup, set trimming, and a set of comparators.
 * Most public entry points are guards that log a warning and return false, and the async variants
 * also report a status code through the caller's BasicCallback. Every callback goes through
 * dispatchCallbackMaybeAsync and then invokeCallback, which runs it on the UI or background
 * executor that the callback asks for and keeps exceptions it throws from reaching the caller. The
 * class's one shared mutable state is the lazily created HTTP client, plus the strings table that
 * the static initializer fills once and that every log message and error description reads by
 * index.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.biz.SdkContext;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserCache;
import cn.zensaro.biz.conversation.InternalGroupInfo;
import cn.zensaro.biz.conversation.InternalGroupMemberInfo;
import cn.zensaro.biz.conversation.InternalUserInfo;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.send.SendTaskManager;
import cn.zensaro.biz.store.IdSetCache;
import cn.zensaro.biz.store.IdSetStore;
import cn.zensaro.common.log.JLogger;
import cn.zensaro.common.task.Result;
import cn.zensaro.network.nativehttp.core.NativeHttpClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Holds only static members and nested comparator classes, so callers never create an instance.
 */
public final class ApiUtils {
    /**
     * Created on first use by getHttpClient and then reused. It is only read and written inside
     * that synchronized method.
     */
    private static NativeHttpClient
            httpClient;
    /**
     * Table of 21 log tags, messages and error descriptions, looked up by fixed index across the
     * class. It is assigned once, at the end of the static initializer.
     */
    private static final String[] strings;

    static {
        // The initializer decodes the entries one at a time. Each character is XORed with a key
        // picked from five values by its position modulo 5, and the result is interned. The state
        // machine then stores it at the next index, from 0 up to 20.
        String[] decoded = new String[21];
        String encoded = "";
        // state starts at -1, so the first decoded value goes through the default branch into
        // index 0. Each later state writes its index and sets up the next one.
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decode;
            if (length <= 1) {
                pos = 0;
                decode = 1;
            } else {
                pos = 0;
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char c = chars[pos];
                        int key;
                        // The key repeats every five characters, so positions 0 and 5 of an entry
                        // use the same key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 3;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        chars[pos] = (char) (c ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decode = 0;
                    continue;
                }
                if (length <= pos) {
                    // Decoding of the current entry is done once pos reaches the end of its
                    // characters. Interning lets equal entries share one String instance.
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            break;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            break;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            break;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            state = 8;
                            break;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            state = 9;
                            index = 10;
                            break;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            state = 10;
                            index = 11;
                            break;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            state = 11;
                            index = 12;
                            break;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            state = 12;
                            index = 13;
                            break;
                        case 12:
                            decoded[index] = value;
                            encoded = "";
                            state = 13;
                            index = 14;
                            break;
                        case 13:
                            decoded[index] = value;
                            encoded = "";
                            state = 14;
                            index = 15;
                            break;
                        case 14:
                            decoded[index] = value;
                            encoded = "";
                            state = 15;
                            index = 16;
                            break;
                        case 15:
                            decoded[index] = value;
                            encoded = "";
                            state = 16;
                            index = 17;
                            break;
                        case 16:
                            decoded[index] = value;
                            encoded = "";
                            state = 17;
                            index = 18;
                            break;
                        case 17:
                            decoded[index] = value;
                            encoded = "";
                            state = 18;
                            index = 19;
                            break;
                        case 18:
                            decoded[index] = value;
                            encoded = "";
                            state = 19;
                            index = 20;
                            break;
                        // The last state fills index 20 and only then publishes the array to
                        // strings. This way no method can see a partly filled table.
                        case 19:
                            decoded[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                decode = 1;
            }
        }
    }

    /**
     * Returns the server time kept by UserSession unchanged, and only adds a debug log of the
     * value. It is synchronized on the ApiUtils class, the same lock getHttpClient uses.
     */
    public static synchronized long getServerTime() {
        long serverTime = UserSession.getServerTime();
        JLogger.debug(
                strings[2],
                strings[20] + serverTime);
        return serverTime;
    }

    /**
     * Orders group members by join time, earliest first, and breaks ties by uid, lowest first.
     * Both arguments must be InternalGroupMemberInfo, because the tie-break casts to that type.
     */
    public static final class GroupMemberComparator implements
            Comparator {
        @Override
        public final int compare(Object first, Object second) {
            GroupMemberInfo groupMemberInfo1 = (GroupMemberInfo) first;
            GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) second;
            if (groupMemberInfo1.getJoinGroupTime() > groupMemberInfo2
                    .getJoinGroupTime())
                return 1;
            if (groupMemberInfo1.getJoinGroupTime() < groupMemberInfo2
                    .getJoinGroupTime())
                return -1;
            // This second key is reached only when the join times are equal. Two members with the
            // same join time and uid compare as 0.
            if (((InternalGroupMemberInfo) groupMemberInfo1)
                    .getUid() > ((InternalGroupMemberInfo) groupMemberInfo2).getUid())
                return 1;
            if (((InternalGroupMemberInfo) groupMemberInfo1)
                    .getUid() < ((InternalGroupMemberInfo) groupMemberInfo2).getUid())
                return -1;
            return 0;
        }
    }

    /**
     * Synchronized, so that two threads calling it at the same time cannot each build a separate
     * client. The client is made from the UserSession context on the first call and then returned
     * on every later call.
     */
    public synchronized static NativeHttpClient getHttpClient() {
        if (httpClient == null)
            httpClient = new NativeHttpClient(UserSession.getContext());
        return httpClient;
    }

    /**
     * Looks up display names for the given user ids within a group. The name comes from the cached
     * group's member info if there is one, and otherwise from the user cache.
     */
    public static List<String> getDisplayNames(long groupId,
            List<Long> userIds) {
        InternalGroupInfo group = GroupCache
                .getInstance().getGroup(groupId);
        // If userIds is null or the group is not in GroupCache, the work goes to
        // getUserDisplayNames. For null ids that gives an empty list.
        if ((userIds == null) || (group == null))
            return getUserDisplayNames(userIds);
        List<String> displayNames = new ArrayList<>();
        Iterator<Long> iterator = userIds.iterator();
        while (iterator.hasNext()) {
            long userId = iterator.next();
            String displayName;
            GroupMemberInfo memberInfo = group
                    .getGroupMemberInfo(userId);
            if (memberInfo != null) {
                displayName = memberInfo.getDisplayName();
            } else {
                InternalUserInfo user =
                        UserCache.getInstance()
                                .getUser(userId);
                // An id that is neither a cached member nor a cached user is skipped. The returned
                // list can then be shorter than userIds and no longer line up with it by index.
                if (user == null)
                    continue;
                displayName = user.getDisplayName(true);
            }
            displayNames.add(displayName);
        }
        return displayNames;
    }

    /**
     * Fallback that resolves names only through UserCache, calling getDisplayName(true) just as
     * the group path does for non-members. Null input gives an empty list.
     */
    private static List<String> getUserDisplayNames(List<Long> userIds) {
        List<String> displayNames = new ArrayList<>();
        if (userIds != null) {
            // Every UserInfo the cache returns is cast to InternalUserInfo to reach the
            // getDisplayName(boolean) overload.
            for (UserInfo userInfo : UserCache.getInstance().getUsers(userIds)) {
                displayNames.add(((InternalUserInfo) userInfo).getDisplayName(true));
            }
        }
        return displayNames;
    }

    /**
     * Always hands the callback off asynchronously, by passing false as the synchronous flag to
     * dispatchCallbackMaybeAsync.
     */
    public static void dispatchCallback(final BasicCallback callback,
            final int status, final String desc, final Object... responseArr) {
        dispatchCallbackMaybeAsync(false, callback, status, desc, responseArr);
    }

    /**
     * Sends an upload or download percentage to every progress callback registered for the target
     * and message id. Each callback runs on the executor it asks for.
     */
    public static void notifyProgress(final String targetType,
            final String targetID, final int msgID, final double currPercent) {
        Collection<ProgressUpdateCallback> callbacks = CallbackRegistry.getProgressCallbacks(targetType, targetID,
                msgID);
        // When no callbacks are registered, nothing happens and nothing is logged.
        if (callbacks != null)
            for (Iterator<ProgressUpdateCallback> iterator = callbacks
                    .iterator(); iterator.hasNext();) {
                final ProgressUpdateCallback callback = iterator.next();
                boolean isRunInUIThread = callback.isRunInUIThread();
                // This choice is made per callback, so callbacks for the same message can run on
                // different threads.
                Executor executor = isRunInUIThread ? Result.UI_THREAD_EXECUTOR :
                        Result.BACKGROUND_EXECUTOR;
                // The posted task then calls dispatchCallback, which posts to an executor a second
                // time. Each progress update therefore takes two executor hops before gotResult
                // runs.
                Result.call(new Callable() {
                    // This anonymous task has its own three-entry string table, filled by the same
                    // decode scheme as the outer class but with a different five-value key.
                    private static final String[] strings;

                    static {
                        String[] decoded = new String[3];
                        String encoded = "";
                        int state = -1;
                        int index = 0;
                        outer:
                        while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int pos;
                            int decode;
                            if (length <= 1) {
                                pos = 0;
                                decode = 1;
                            } else {
                                pos = 0;
                                decode = 0;
                            }
                            while (true) {
                                if (decode != 0) {
                                    int keyIndex = pos;
                                    while (true) {
                                        char c = chars[pos];
                                        int key;
                                        switch (keyIndex % 5) {
                                            case 0:
                                                key = 75;
                                                break;
                                            case 1:
                                                key = 106;
                                                break;
                                            case 2:
                                                key = 6;
                                                break;
                                            case 3:
                                                key = 92;
                                                break;
                                            default:
                                                key = 37;
                                                break;
                                        }
                                        chars[pos] = (char) (c ^ key);
                                        keyIndex++;
                                        if (length != 0) {
                                            break;
                                        }
                                        pos = length;
                                    }
                                    pos = keyIndex;
                                    decode = 0;
                                    continue;
                                }
                                if (length <= pos) {
                                    String value = new String(chars).intern();
                                    // Here state -1 fills index 0, state 0 fills index 1, and
                                    // state 1 fills index 2 and publishes the array.
                                    switch (state) {
                                        case 0:
                                            decoded[index] = value;
                                            index = 2;
                                            encoded = "";
                                            state = 1;
                                            continue outer;
                                        case 1:
                                            decoded[index] = value;
                                            strings = decoded;
                                            break outer;
                                        default:
                                            decoded[index] = value;
                                            encoded = "";
                                            state = 0;
                                            index = 1;
                                            continue outer;
                                    }
                                }
                                decode = 1;
                            }
                        }
                    }

                    private Void run() throws Exception {

                        try {
                            // Progress is always reported with status 0, and the percentage is the
                            // single element of the response array.
                            ApiUtils.dispatchCallback(callback, 0, strings[1], new Object[]{currPercent});
                        } catch (Throwable e) {
                            JLogger.logException(strings[0], strings[2], e);
                        }
                        return null;
                    }

                    @Override
                    public final Object call() throws Exception {
                        return this.run();
                    }
                }, executor);
            }
    }

    /**
     * Finishes a message operation. It notifies every completion callback, then removes all
     * callbacks registered for the message and tells SendTaskManager the task is done.
     */
    public static void notifyConversationCallbacks(String targetType,
                                                   String targetID,
                                                   ConversationType conversationType, int msgID,
                                                   int status, String desc) {
        Collection<BasicCallback> callbacks = CallbackRegistry.getCompletionCallbacks(targetType,
                targetID, msgID);
        if (callbacks != null) {
            Iterator<BasicCallback> iterator = callbacks.iterator();
            // Each callback is only scheduled here, through the async dispatchCallback. It may run
            // after the clean-up below has already happened.
            while (iterator.hasNext())
                dispatchCallback(iterator.next(), status,
                        desc);
        }
        // Clearing is done after the loop, because clearing first would leave the loop nothing to
        // notify. It runs even when no callbacks were found, so the send task is always finished.
        CallbackRegistry.clearCallbacks(targetType, targetID, msgID);
        SendTaskManager.finishTask(targetType, targetID, conversationType,
                msgID);
    }

    /**
     * Cuts a set of ids down once it grows past 500 entries. It keeps the elements from position
     * 300 onward in the set's iteration order and drops the first 300. For example, a set of 520
     * ids keeps the 220 ids that come after its first 300 in iteration order.
     */
    public static void trimLargeSet(Set<Long> set, String str) {
        if (500 < set.size()) {
            JLogger.debug(strings[2],
                    strings[7] + set.size());
            // The set is copied into a list only to give its iteration order fixed positions, so
            // that subList can pick the elements to keep.
            ArrayList arrayList = new ArrayList(set);
            // retainAll changes the caller's set in place. Which ids survive depends on how that
            // Set implementation orders its elements.
            set.retainAll(arrayList.subList(300, arrayList.size()));
            // The key prefix decides which store is told about the trim, IdSetStore or IdSetCache.
            // A key that matches neither prefix is trimmed without telling either store.
            if (str.startsWith(strings[6]))
                IdSetStore.onTrimmed(str);
            else if (str.startsWith(strings[5]))
                IdSetCache.onTrimmed(str);
            JLogger.debug(strings[2],
                    strings[4] + set.size());
        }
    }

    /**
     * Central callback dispatcher. When synchronous is true, the callback runs on the calling
     * thread. Otherwise it is posted to the UI or background executor that the callback asks for
     * through isRunInUIThread. A null callback is only logged.
     */
    public static void dispatchCallbackMaybeAsync(boolean synchronous,
                                                  final BasicCallback callback, final int status, final String desc,
                                                  final Object... responseArr) {
        if (callback != null) {
            if (!synchronous) {
                Result.call(new Callable() {

                    @Override
                    public final Object call() throws Exception {
                        // The final fields captured here are read later on the executor thread, so
                        // responseArr must not change after the call.
                        ApiUtils.invokeCallback(callback, status,
                                desc, responseArr);
                        return null;
                    }
                },
                        callback.isRunInUIThread() ? Result.UI_THREAD_EXECUTOR
                                : Result.BACKGROUND_EXECUTOR);
                return;
            }
            // Synchronous delivery still goes through invokeCallback, so a throwing callback is
            // logged rather than passed back to the caller.
            invokeCallback(callback, status, desc, responseArr);
            return;
        }

        JLogger.debug(strings[2],
                strings[18]);
    }

    /**
     * Sorts announcements so the most recently pinned one (largest getTopTime) comes first, then
     * the newest getCtime first. Announcements with equal top times fall back to creation time.
     */
    public static final class GroupAnnouncementComparator implements
            Comparator {
        @Override
        public final int compare(Object first, Object second) {
            GroupAnnouncement groupAnnouncement1 = (GroupAnnouncement) first;
            GroupAnnouncement groupAnnouncement2 = (GroupAnnouncement) second;
            if (groupAnnouncement1.getTopTime() > groupAnnouncement2
                    .getTopTime())
                return -1;
            if (groupAnnouncement1.getTopTime() < groupAnnouncement2
                    .getTopTime())
                return 1;
            if (groupAnnouncement1.getCtime() > groupAnnouncement2.getCtime())
                return -1;
            if (groupAnnouncement1.getCtime() < groupAnnouncement2.getCtime())
                return 1;
            return 0;
        }
    }

    /**
     * The userId tie-break sorts ascending, while ctime sorts descending. For example, entries
     * (ctime 5, id 2), (ctime 5, id 1) and (ctime 9, id 3) sort as id 3, id 1, id 2.
     */
    public static final class BlacklistEntityComparator implements
            Comparator {
        /*
         * 该类实现了java.util.Comparator接口，用于对黑名单列表进行排序， 先按生成日期进行降序排列，再按userid排列
         */
        @Override
        public final int compare(Object first, Object second) {
            JsonModels.BlacklistEntity blacklistEntity1 = (JsonModels.BlacklistEntity) first;
            JsonModels.BlacklistEntity blacklistEntity2 = (JsonModels.BlacklistEntity) second;
            if (blacklistEntity1.ctime > blacklistEntity2.ctime)
                return -1;
            if (blacklistEntity1.ctime < blacklistEntity2.ctime)
                return 1;
            // This is reached only when both ctime values are equal. It reads each entity's
            // userInfo field, so that field must be set on both.
            if (blacklistEntity1.userInfo.getUserID() > blacklistEntity2.userInfo
                    .getUserID())
                return 1;
            if (blacklistEntity1.userInfo.getUserID() < blacklistEntity2.userInfo
                    .getUserID())
                return -1;
            return 0;
        }
    }

    /**
     * Treats a user id of 0 from UserSession as having no signed-in user. It logs a warning that
     * names the caller and returns false. It does not report anything to a callback.
     */
    public static boolean checkUserId(String who) {

        if (0L == UserSession.getUserId()) {
            JLogger.warn(strings[2], who + strings[11]);
            return false;
        }

        return true;
    }

    /**
     * Runs three checks in order: SDK initialised, session logged in, non-zero user id. The first
     * one that fails sends its own status code and description to the callback and returns false.
     * Callers should stop as soon as this returns false.
     */
    public static boolean checkSessionAsync(String who,
                                            BasicCallback basicCallback) {
        int code;
        String desc;
        if (!checkClientInit(who)) {
            code = 871308;
            desc = strings[9];
            dispatchCallback(basicCallback, code, desc);
            return false;
        }
        else if (!UserSession.isLoggedIn()) {
            code = 871310;
            desc = strings[15];
            dispatchCallback(basicCallback, code, desc);
            return false;
        }
        /* 该方法检查userId是否为0，若为0则返回false */
        else if (!checkUserId(who)) {
            code = 871300;
            desc = strings[8];
            dispatchCallback(basicCallback, code, desc);
            return false;
        } else
            return true;
    }

    /**
     * Returns false, with a warning, if the first argument is null. If the first argument is a
     * Collection, it must also pass checkCollectionSize. Arguments after the first are not
     * inspected, and an empty varargs array makes args[0] throw.
     */
    public static boolean checkNotNullArgs(String who,
                                           Object... args) {
        /* 只检查第一个参数 */
        for (int i = 0; i <= 0; i++) {
            if (args[i] == null) {
                JLogger.warn(strings[2], who
                        + strings[3]);
                return false;
            } else if ((args[i] instanceof Collection)) {
                Collection collection = (Collection) args[i];
                if (checkCollectionSize(who, collection))
                    continue;
                return false;
            }
        }
        return true;
    }

    /**
     * Every string argument must be non-null and must not be empty or whitespace only. The warning
     * includes the position of the first bad argument. Passing no strings at all also fails, with
     * its own warning.
     */
    public static boolean checkNotEmptyArgs(String who,
                                            String... args) {
        String errorDesc;
        if (args.length > 0) {
            for (int i = 0; i <= args.length - 1; i++) {
                // trim() is only called after isEmpty has ruled out null. For example, "  " passes
                // the first test and fails the second, which makes the whole check return false.
                if ((TextUtils.isEmpty(args[i]))
                        || (TextUtils.isEmpty(args[i].trim()))) {
                    errorDesc = strings[2];
                    StringBuilder argMessage = new StringBuilder()
                            .append(who).append(strings[14])
                            .append(i).append(strings[13]);
                    JLogger.warn(errorDesc, argMessage.toString());
                    return false;
                }
            }
            return true;

        }
        // Reached only when args.length is 0. The method treats that as invalid instead of as
        // nothing to check.
        errorDesc = strings[2];
        StringBuilder emptyMessage = new StringBuilder()
                .append(who).append(strings[12]);
        JLogger.warn(errorDesc, emptyMessage.toString());
        return false;
    }

    /**
     * Checks a collection argument. It fails if the collection is empty, contains a null element,
     * or has more than 500 elements, and it logs a warning in the empty and oversized cases. Only
     * collections[0] is examined, because the loop stops after j reaches 1.
     */
    private static boolean checkCollectionSize(String who,
                                               Collection... collections) {
        int j = 0;
        while (j <= 0) {
            String errorDesc;
            StringBuilder message;
            if (collections[j].isEmpty()) {
                errorDesc = strings[2];
                message = new StringBuilder().append(who)
                        .append(strings[17]);
                JLogger.warn(errorDesc, message.toString());
                return false;
            } else if (collections[j].contains(null))
                return false;
            else if (500 < collections[j].size()) {
                // The limit is 500, the same limit trimLargeSet uses. A collection of exactly 500
                // still passes.
                errorDesc = strings[2];
                message = new StringBuilder().append(who)
                        .append(strings[16]);
                JLogger.warn(errorDesc, message.toString());
                return false;
            } else {
                j++;

            }
        }
        return true;
    }

    /**
     * The SDK counts as initialised once SdkContext.instance is non-null. Otherwise it logs a
     * warning that names the caller.
     */
    public static boolean checkClientInit(String who) {
        if (SdkContext.instance == null) {
            JLogger.warn(strings[2], who
                    + strings[19]);
            return false;
        }

        return true;
    }

    /**
     * Like checkSessionAsync but without the logged-in check. Only initialisation and a non-zero
     * user id are required, with the same codes and descriptions for those two failures.
     */
    public static boolean checkReadyAsync(String who,
                                          BasicCallback basicCallback) {
        int code;
        String desc;
        if (!checkClientInit(who)) {
            code = 871308;
            desc = strings[9];
            dispatchCallback(basicCallback, code, desc);
            return false;
        } else if (!checkUserId(who)) {
            // Reached only after initialisation has passed, so the two failure codes never both
            // fire on one call.
            code = 871300;
            desc = strings[8];
            dispatchCallback(basicCallback, code, desc);
            return false;
        } else
            return true;
    }

    /**
     * Estimates the current server time as the server time recorded at the last sync plus the
     * local time that has passed since then. For example, if the server time at sync was
     * 1,000,000, the local time at sync was 900,000, and the clock now reads 905,000, it returns
     * 1,005,000.
     */
    public static long getCorrectedTime() {
        long serverTime = UserSession.getSyncServerTime();
        long localTime = UserSession.getSyncLocalTime();
        String tag = strings[2];
        StringBuilder message = new StringBuilder().append(strings[0])
                .append(serverTime).append(strings[1])
                .append(localTime);
        JLogger.debug(tag, message.toString());
        // The result depends only on the local clock's difference since the sync. A change to the
        // device clock after the sync moves the result by the same amount.
        return
                serverTime + (
                        System.currentTimeMillis()
                                - localTime);
    }

    /**
     * Sorts users by numeric user id, ascending. Values are compared directly instead of
     * subtracted, so ids far apart cannot overflow an int difference.
     */
    public static final class UserIdComparator implements
            Comparator {
        @Override
        public final int compare(Object first, Object second) {
            UserInfo userInfo1 = (UserInfo) first;
            UserInfo userInfo2 = (UserInfo) second;
            if (userInfo1.getUserID() > userInfo2.getUserID())
                return 1;
            if (userInfo1.getUserID() < userInfo2.getUserID())
                return -1;
            return 0;
        }
    }

    /**
     * Single place where gotResult is called. Any Exception it throws is logged with its message
     * and stack trace and goes no further, so one faulty callback cannot break the executor task
     * or the loop that dispatched it.
     */
    private static void invokeCallback(BasicCallback callback, int status,
                                       String desc, Object[] responseArr) {
        try {
            callback.gotResult(status, desc, responseArr);
            return;
        } catch (Exception e) {
            JLogger.error(strings[2],
                    strings[10] + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ascending order for boxed Long ids. Both values are unboxed for the comparison, so they must
     * be non-null.
     */
    public static final class LongComparator implements Comparator {

        @Override
        public final int compare(Object first, Object second) {
            Long firstId = (Long) first;
            Long secondId = (Long) second;
            if (firstId > secondId)
                return 1;
            if (firstId < secondId)
                return -1;
            return 0;
        }

    }

    /**
     * Orders messages by creation time, oldest first. Messages with equal creation times compare
     * as 0 and have no further tie-break.
     */
    public static final class MessageComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            Message message1 = (Message) first;
            Message message2 = (Message) second;
            if (message1.getCreateTime() > message2.getCreateTime())
                return 1;
            if (message1.getCreateTime() < message2.getCreateTime())
                return -1;
            return 0;
        }
    }
}
