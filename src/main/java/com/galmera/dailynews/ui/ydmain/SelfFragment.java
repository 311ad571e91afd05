/*
 * Builds the personal tab. onViewCreated binds the header views and makes this fragment the click
 * listener of every id in ROWS, and onClick routes each id to a screen. refresh runs when the tab
 * is resumed or shown: for a guest it resets the header, otherwise it shows the cached user data
 * and starts two requests that update the name, photo, description and the follow and fan counts.
 * The phone, feedback, theme and setting rows open without login; every other id first requires
 * it.
 */
package com.galmera.dailynews.ui.ydmain;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我的" tab: the user's header (avatar, name, follow and fan counts) and the rows that open the
 * personal screens. A logged-out user is sent to the login screen by the header and by every row
 * that needs an account.
 */
public class SelfFragment extends Fragment implements View.OnClickListener {
    /**
     * Keys under which newInstance stores its two arguments in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code handed to the login screen when a guest taps a row that needs an account.
     */
    public static final int REQUEST_LOGIN = 0x92;

    /**
     * Each id here gets this fragment as its click listener, so a new clickable row needs its id
     * added here and a case in onClick; an id absent from the layout makes findViewById return
     * null and the loop throw.
     */
    private static final int[] ROWS = {R.id.ll_user, R.id.txt_follow, R.id.txt_fans, R.id.row_home,
            R.id.row_collect, R.id.row_history, R.id.row_message, R.id.row_direct, R.id.row_baoliao,
            R.id.row_realname, R.id.row_invite, R.id.row_invite_list, R.id.row_spread, R.id.row_phone,
            R.id.row_feedback, R.id.row_theme, R.id.row_setting};

    private HttpProxy httpProxy;
    private ImageView img_head;
    private TextView txt_name;
    private TextView txt_desc;
    private TextView txt_follow;
    private TextView txt_fans;

    public static SelfFragment newInstance(String param1, String param2) {
        SelfFragment fragment = new SelfFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and shared by both header requests.
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_head = view.findViewById(R.id.img_head);
        txt_name = view.findViewById(R.id.txt_name);
        txt_desc = view.findViewById(R.id.txt_desc);
        txt_follow = view.findViewById(R.id.txt_follow);
        txt_fans = view.findViewById(R.id.txt_fans);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * MainActivity shows and hides its tabs, and login results go to the activity, so the header
     * is refreshed whenever the tab or its activity comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden; in that case refreshing is left to
        // onHiddenChanged(false).
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // onHiddenChanged can arrive when no view exists, before onViewCreated or after the view
        // is destroyed, and the header fields cannot be used then.
        if (getView() == null) {
            return;
        }
        // Guest state: fixed prompts, the default avatar and counts of 0, with no network call.
        if (!LoginKeyUtil.isLogin()) {
            txt_name.setText("点击登录");
            txt_desc.setText("登录后可收藏、评论、关注");
            img_head.setImageResource(R.mipmap.default_head2);
            setCounts(0, 0);
            return;
        }
        // Cached values are drawn first so the header fills at once; the two requests replace them
        // when they answer.
        showUser(LoginKeyUtil.getUserName(), LoginKeyUtil.getUserPhoto(), LoginKeyUtil.getJianjie());
        loadUserInfo();
        loadCounts();
    }

    private void showUser(String name, String photo, String desc) {
        // The literal string "null" counts as missing too, so a stored "null" name falls back to
        // the mobile number and a "null" description to the default text.
        txt_name.setText(TextUtils.isEmpty(name) || "null".equals(name) ? LoginKeyUtil.getUserMobile() : name);
        txt_desc.setText(TextUtils.isEmpty(desc) || "null".equals(desc) ? "这个人很懒，什么都没留下" : desc);
        // The default avatar shows while the photo loads and stays if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_head2).error(R.mipmap.default_head2);
        Glide.with(this).load(photo).apply(options).into(img_head);
    }

    private void setCounts(int follow, int fans) {
        // Count and label go on separate lines, so 12 becomes 12, a line break, then 关注.
        txt_follow.setText(follow + "\n关注");
        txt_fans.setText(fans + "\n粉丝");
    }

    private void loadUserInfo() {
        httpProxy.loadUserInfo(new HashMap<String, String>(), new ResponsStringData() {
            @Override
            public void success(String s) {
                JSONObject data;
                try {
                    data = new JSONObject(s).optJSONObject("data");
                } catch (JSONException e) {
                    // A body that is not JSON leaves the header as it is.
                    return;
                }
                // The answer can arrive after the view is gone or after logout, so both are
                // checked again before saving or drawing.
                if (data == null || getView() == null || !LoginKeyUtil.isLogin()) {
                    return;
                }
                // Only keys present in the response overwrite the cache, so a missing key keeps
                // the stored value.
                if (data.has("nickName")) {
                    LoginKeyUtil.saveUserName(data.optString("nickName"));
                }
                if (data.has("photo")) {
                    LoginKeyUtil.savePhoto(data.optString("photo"));
                }
                if (data.has("remarks")) {
                    LoginKeyUtil.saveJianjie(data.optString("remarks"));
                }
                // Redraws from the cache rather than from data, so the header shows the merged
                // stored values, including the "null" and empty fallbacks of showUser.
                showUser(LoginKeyUtil.getUserName(), LoginKeyUtil.getUserPhoto(), LoginKeyUtil.getJianjie());
            }

            @Override
            public void failure(String error) {
            }
        });
    }

    private void loadCounts() {
        HashMap<String, String> params = new HashMap<>();
        // Counts are requested for the business user id, the same id the home row passes to the
        // author screen.
        params.put("userId", LoginKeyUtil.getBizUserId());
        params.put("currentUserId", LoginKeyUtil.getUserID());
        httpProxy.getCreaterInfor(params, new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject data = new JSONObject(s).optJSONObject("data");
                    if (data != null && getView() != null) {
                        // optInt yields 0 for a missing or non-numeric count, so the header shows
                        // 0 instead of failing; a JSON error leaves the previous counts.
                        setCounts(data.optInt("focus"), data.optInt("fans"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // rows that need no account
        switch (id) {
            case R.id.row_phone:
                UiNavigateUtil.startPhoneListActivity(getActivity());
                return;
            case R.id.row_feedback:
                UiNavigateUtil.startFeedbackActivity(getActivity());
                return;
            case R.id.row_theme:
                // for result, so that MainActivity repaints its tabs (request code CHANGE_THEME)
                UiNavigateUtil.startThemeSettingActivity(getActivity());
                return;
            case R.id.row_setting:
                UiNavigateUtil.startSettingActivity(getActivity(), false, null);
                return;
        }
        // Any id not handled above needs an account; a guest is sent to login with REQUEST_LOGIN,
        // and the tapped screen is not opened.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.startLoginActivity(getActivity(), REQUEST_LOGIN);
            return;
        }
        switch (id) {
            case R.id.ll_user:
                UiNavigateUtil.startProfileActivity(getActivity());
                break;
            case R.id.row_home:
                // The author screen opens on the user's own business id and cached name.
                UiNavigateUtil.startAuthorActivity(getActivity(), LoginKeyUtil.getBizUserId(), LoginKeyUtil.getUserName());
                break;
            case R.id.txt_follow:
                UiNavigateUtil.startFllowMeListActivity(getActivity());
                break;
            case R.id.txt_fans:
                UiNavigateUtil.startFansMeListActivity(getActivity());
                break;
            case R.id.row_collect:
                // Collection and history open the same screen, told apart by the int argument, 0
                // here and 1 for history.
                UiNavigateUtil.startCollectionActivity(getActivity(), 0);
                break;
            case R.id.row_history:
                UiNavigateUtil.startCollectionActivity(getActivity(), 1);
                break;
            case R.id.row_message:
                UiNavigateUtil.startMessageListActivity(getActivity());
                break;
            case R.id.row_direct:
                UiNavigateUtil.startDirectMsgActivity(getActivity());
                break;
            case R.id.row_baoliao:
                UiNavigateUtil.startMyBaoliaoActivity(getActivity());
                break;
            case R.id.row_realname:
                UiNavigateUtil.startRealNameActivity(getActivity());
                break;
            case R.id.row_invite:
                UiNavigateUtil.startInviteCodeActivity(getActivity());
                break;
            case R.id.row_invite_list:
                UiNavigateUtil.startInviteDetailActivity(getActivity());
                break;
            case R.id.row_spread:
                UiNavigateUtil.startSpreadActivity(getActivity());
                break;
        }
    }
}
