// Stand-in for JMessage (cn.jpush.im): kinds of message content.
package cn.jpush.im.android.api.enums;

/**
 * JMessage has more kinds, such as image and voice.
 */
public enum ContentType {
    text, eventNotification
}
