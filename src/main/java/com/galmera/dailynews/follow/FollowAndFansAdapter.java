/*
 * Shows a list of users as rows with avatar, name, remark, fan count, verified badge and a follow
 * button, and lets the user follow or unfollow from the row. Each bind fills a row from the
 * FollowBean at that position and attaches click handlers that capture that bean. A tap on the
 * button runs followMe, which shows a blocking progress dialog, sends the request through
 * HttpProxy and, on success, writes the new state into the bean and restyles the button through
 * setIsFollow. A tap elsewhere on the row passes the user's id and shown name to the registered
 * OnItemClickListener. The list is the caller's own instance, so the caller changes it and then
 * notifies this adapter.
 */
package com.galmera.dailynews.follow;

import android.app.UiModeManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowAndFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FollowBean> follows;
    private Context mContext;
    private LayoutInflater inflater;
    private int index = -1;
    /**
     * Per-position flags; every index is given false when the adapter is built, and a position
     * bound later with no entry also gets false.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    public OnItemClickListener mOnItemClickListener;
    private HttpProxy httpProxy;
    protected LadingDialog dialog;

    public interface OnItemClickListener{
        public void onItemClick(String userID,String name);
    }

    /**
     * The list is kept by reference, not copied, so items the caller adds later show after a
     * notify; it must not be null here, as initMap reads its size.
     */
    public FollowAndFansAdapter(Context context, List<FollowBean> follows) {
        this.mContext = context;
        this.follows = follows;
        inflater = LayoutInflater.from(context);
        httpProxy = new HttpProxy();
        initMap();
    }

    private void initMap() {
        for (int i = 0; i < follows.size(); i++) {
            map.put(i, false);
        }
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_follow_and_fans, parent, false);
        return new FollowHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Click listeners are set again on every bind, so a recycled holder always acts on the
        // bean now at this position and never on the one it showed before.
        final FollowBean follow = follows.get(position);
        // One font size from preferences sets the name, and the remark and fan count are four
        // smaller; for example a stored 16 gives 16 for the name and 12 for the other two.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        FollowHolder followHolder = (FollowHolder) holder;

        // The row's root view is tagged with its adapter position.
        followHolder.root.setTag(position);
        followHolder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" means followed and "2" means not followed; a tap sends the opposite type, and
                // the bean takes it once the server replies, so a failed request changes nothing.
                if ("1".equals(follow.getFollowedByMe())) {
                    followMe(follow, follow.getId(), follow.getNickName(),  "2",followHolder.btn_follow);
                } else {
                    followMe(follow, follow.getId(), follow.getNickName(), "1",followHolder.btn_follow);
                }
            }
        });

        // Hides the follow button on the signed-in user's own row and shows it on every other row.
        if (LoginKeyUtil.getUserID().equals(follow.getId())) {
            followHolder.btn_follow.setVisibility(View.INVISIBLE);
        } else {
            followHolder.btn_follow.setVisibility(View.VISIBLE);
        }
        // The button's look is set on every bind as well as after a reply, so a recycled row never
        // keeps another user's follow state.
        setIsFollow(follow.getFollowedByMe(), followHolder.btn_follow);
        if (map.get(position) == null) {
            map.put(position, false);
        }
        if (TextUtils.isEmpty(follow.getNickName())) {
            followHolder.tv_name.setText("未知");
        } else {
            followHolder.tv_name.setText(follow.getNickName());
        }
        followHolder.tv_name.setTextSize(fontSize);
        // The remark is shown when present and cleared otherwise.
        if (!TextUtils.isEmpty(follow.getRemarks())) {
            followHolder.tv_remark.setText(follow.getRemarks());
        } else {
            followHolder.tv_remark.setText("");
        }
        followHolder.tv_remark.setTextSize(fontSize - 4);
        followHolder.tv_fans.setText("粉丝数:" + CountUtil.judge(follow.getFansCount()));
        followHolder.tv_fans.setTextSize(fontSize - 4);

        // The literal text "null" is treated like an empty value, so the verified badge shows only
        // when real identify info is present.
        if ("null".equals(follow.getIdentifyInfo()) || TextUtils.isEmpty(follow.getIdentifyInfo())) {
            followHolder.img_v.setVisibility(View.GONE);
        } else {
            followHolder.img_v.setVisibility(View.VISIBLE);
        }

        // A blank photo clears any pending load and shows the default avatar.
        if (!TextUtils.isEmpty(follow.getPhoto())) {
            RequestOptions options = new RequestOptions()
                    .fallback(R.mipmap.default_head2)
                    .error(R.mipmap.default_head2);
            // The photo path goes through UriUtil.checkUri first, and a null model or a failed
            // load both fall back to the default avatar.
            Glide.with(followHolder.imageView.getContext()).load(UriUtil.checkUri(follow.getPhoto())).apply(options).into(followHolder.imageView);
        } else {
            Glide.with(followHolder.imageView.getContext()).clear(followHolder.imageView);
            followHolder.imageView.setImageResource(R.mipmap.default_head2);
        }

        followHolder.rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any row can be tapped; the name passed is the shown text, so a
                // blank nickname arrives as "未知".
                mOnItemClickListener.onItemClick(follow.getId(),followHolder.tv_name.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return follows == null ? 0 : follows.size();
    }

    /**
     * Sends one follow ("1") or unfollow ("2") request; the dialog shown first is closed in both
     * callbacks, and only success changes the bean and the button.
     */
    private void followMe(final FollowBean follow, String followedUserId, String followedUserName, String followedType, final TextView btn_follow) {
        initDialog("处理中...");
        // A null nickname is sent as an empty string; the server reads the other two fields as
        // given.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("attentUserId", followedUserId);
        map.put("attentUserName", followedUserName == null ? "" : followedUserName);
        map.put("attentType", followedType);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String response) {
                // The bean is updated before restyling, so a later rebind of this row draws the
                // same state the button now shows.
                follow.setFollowedByMe(followedType);
                setIsFollow(followedType, btn_follow);
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                dismissProgress();
            }
        };
        httpProxy.followMe(map, callback);
    }

    /**
     * Any type other than "1", "2" included, gets the not-followed style: red background and a
     * "关注" label. The colours also depend on whether the system UiModeManager reports night mode,
     * so one state has two looks.
     */
    public void setIsFollow(String followedType, TextView btn_follow) {
        if (((UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE)).getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            if (followedType.equals("1")) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(mContext.getResources().getColor(R.color.white));
                btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(mContext.getResources().getColor(R.color.black));
                btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        } else {
            if (followedType.equals("1")) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(mContext.getResources().getColor(R.color.textTitle));
                btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(mContext.getResources().getColor(R.color.color_white));
                btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    /**
     * Caches the row's child views once, so binding never searches the layout again; root is the
     * whole item view.
     */
    public class FollowHolder extends RecyclerView.ViewHolder {
        private final CircleImageView imageView;
        private final ImageView img_v;
        private final TextView tv_name;
        private final TextView tv_remark;
        private final TextView tv_fans;
        private final TextView btn_follow;
        private View root;
        private final RelativeLayout rl_follow;

        public FollowHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.img_fans);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            btn_follow = (TextView) itemView.findViewById(R.id.btn_follow);
            rl_follow = (RelativeLayout) itemView.findViewById(R.id.rl_follow);
            root= itemView;
        }
    }

    /**
     * Builds a new dialog on each call and shows it at once, replacing the stored one, so
     * dismissProgress only closes the most recent dialog.
     */
    protected void initDialog(String title) {
        dialog = new LadingDialog(this.mContext, R.style.progress_dialog, title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reopens the current dialog only if one exists and is hidden.
     */
    protected void showProgress() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Safe to call when no dialog was made or it is already closed, as it checks both before
     * dismissing.
     */
    protected void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
