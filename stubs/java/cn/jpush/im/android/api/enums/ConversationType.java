// Stand-in for JMessage (cn.jpush.im): kinds of conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
