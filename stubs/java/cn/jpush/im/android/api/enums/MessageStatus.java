// Stand-in for JMessage (cn.jpush.im): states of a message.
package cn.jpush.im.android.api.enums;

/**
 * JMessage has more states, such as send_going.
 */
public enum MessageStatus {
    created, send_success, send_fail, receive_success
}
