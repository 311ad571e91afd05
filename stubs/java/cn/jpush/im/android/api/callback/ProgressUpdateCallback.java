// Stand-in for JMessage (cn.jpush.im): the callback of a transfer's progress.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
}
