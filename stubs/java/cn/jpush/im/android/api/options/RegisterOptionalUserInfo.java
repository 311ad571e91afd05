// Stand-in for JMessage (cn.jpush.im): the optional fields of a new account.
package cn.jpush.im.android.api.options;

import java.util.Map;

public class RegisterOptionalUserInfo {
    private String nickname;
    private Map<String, String> extras;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getNickname() {
        return nickname;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
