// Stand-in for JMessage (cn.jpush.im): the content of a message, with its extras.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    protected ContentType contentType;
    protected final Map<String, Object> extras = new HashMap<>();

    public ContentType getContentType() {
        return contentType;
    }

    public void setBooleanExtra(String key, boolean value) {
        extras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        extras.put(key, value);
    }

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setExtras(Map<String, String> extras) {
        this.extras.putAll(extras);
    }
}
