// Stand-in for JMessage (cn.jpush.im): the IM service in-process. Accounts, sign-in, conversations
// and chat rooms are kept in memory; callbacks answer on the main looper; events go to the
// registered receivers' onEvent(X) / onEventMainThread(X). getUserInfo is the stand-in's own.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.SdkContext;
import cn.zensaro.common.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JMessageClient {
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    static final Map<Long, Conversation> chatRooms = new HashMap<>();
    static final Map<String, Set<Long>> enteredRooms = new HashMap<>();
    private static UserInfo myInfo;
    private static long lastUserId;

    public static void init(Context context) {
        SdkContext.instance = new SdkContext();
    }

    public static void register(String userName, String password, BasicCallback callback) {
        register(userName, password, null, callback);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        if (users.containsKey(userName)) {
            answer(callback, 898001, "user exist");
            return;
        }
        UserInfo user = new UserInfo(++lastUserId, userName, JCoreInterface.getAppKey());
        if (info != null) {
            user.setNickname(info.getNickname());
            if (info.getExtras() != null) {
                user.setUserExtras(info.getExtras());
            }
        }
        users.put(userName, user);
        passwords.put(userName, password);
        conversations.put(userName, new ArrayList<Conversation>());
        enteredRooms.put(userName, new HashSet<Long>());
        answer(callback, 0, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (!users.containsKey(userName)) {
            answer(callback, 801003, "user not exist");
            return;
        }
        if (!passwords.get(userName).equals(password)) {
            answer(callback, 801004, "invalid password");
            return;
        }
        myInfo = users.get(userName);
        answer(callback, 0, "Success");
    }

    // Null when no user is logged in.
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static UserInfo getUserInfo(String userName, String appKey) {
        return users.get(userName);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, 871300, "user not login");
            return;
        }
        if (field == UserInfo.Field.nickname) {
            myInfo.setNickname(info.getNickname());
        } else {
            myInfo.setUserExtras(info.getExtras());
        }
        answer(callback, 0, "Success");
    }

    // The logged-in user's conversations (not chat rooms); null when no user is logged in.
    public static List<Conversation> getConversationList() {
        return myInfo == null ? null : conversations.get(myInfo.getUserName());
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        // The appKey is ignored here, so same-named users of different apps share one
        // conversation, unlike JMessage, which tells single conversations apart by user name and
        // appKey.
        return myInfo == null ? null : find(conversations.get(myInfo.getUserName()), ConversationType.single, userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return myInfo == null ? null : find(conversations.get(myInfo.getUserName()), ConversationType.group, String.valueOf(groupId));
    }

    // Null unless the logged-in user has entered the room.
    public static Conversation getChatRoomConversation(long roomId) {
        if (myInfo == null || !enteredRooms.get(myInfo.getUserName()).contains(roomId)) {
            return null;
        }
        return chatRooms.get(roomId);
    }

    // The message is already kept in its conversation; a single chat's message also reaches the
    // peer's conversation. Sending never echoes the sender's own message as an event.
    public static void sendMessage(Message message) {
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (myInfo == null) {
            message.setStatus(MessageStatus.send_fail);
            answer(callback, 871300, "user not login");
            return;
        }
        // Only single chats reach another account: a group or chat-room message reaches no other
        // member here, unlike JMessage, which delivers it to them.
        if (message.getTargetType() == ConversationType.single) {
            UserInfo peer = users.get(message.getTargetID());
            if (peer == null) {
                message.setStatus(MessageStatus.send_fail);
                answer(callback, 801003, "user not exist");
                return;
            }
            List<Conversation> peerList = conversations.get(peer.getUserName());
            Conversation back = find(peerList, ConversationType.single, message.getFromUser().getUserName());
            if (back == null) {
                back = new Conversation(ConversationType.single, message.getFromUser().getUserName(),
                        message.getFromAppKey(), message.getFromUser());
                peerList.add(back);
            }
            back.receive(message.getFromUser(), message.getContent());
        }
        message.setStatus(MessageStatus.send_success);
        answer(callback, 0, "Success");
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getInstance().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getInstance().unregister(receiver);
    }

    private static Conversation find(List<Conversation> list, ConversationType type, String targetId) {
        for (Conversation conversation : list) {
            if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    static void answer(final BasicCallback callback, final int code, final String desc, final Object... result) {
        if (callback != null) {
            // The callback always runs on the main looper, whatever its isRunInUIThread returns;
            // JMessage runs it off the UI thread when that is false.
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, desc, result));
        }
    }
}
