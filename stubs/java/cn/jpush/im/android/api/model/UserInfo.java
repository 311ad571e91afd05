// Stand-in for JMessage (cn.jpush.im): an IM account as the service keeps it.
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final long userID;
    private final String userName;
    private final String appKey;
    private String nickname;
    private Map<String, String> extras = new HashMap<>();

    public UserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setUserExtras(Map<String, String> extras) {
        this.extras = new HashMap<>(extras);
    }

    public enum Field {
        nickname, extras
    }
}
