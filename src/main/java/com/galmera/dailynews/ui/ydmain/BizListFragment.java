/*
 * Shows one news column, or the feed of followed authors, as a pull-to-refresh RecyclerView drawn
 * by a ListAdapter over the shared homeNews list. The arguments passed to newInstance pick the
 * column, tab and layout style. onCreate fills homeNews from the cached first page, onViewCreated
 * builds the list and requests page one, and each network success handler replaces or extends
 * homeNews and then notifies the adapter. dealData rewrites each row's file type according to
 * mannerId, and may move the first rows into a banner entry. Pull gestures, the public reload
 * methods and the message listener all lead to loadData, while the visibility callbacks pause or
 * resume the embedded video player.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ServiceBottomAdapter;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.interfaces.HttpBackInterface;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.NormalMsgInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.presenter.BaoLiaoPresenter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FourPlaceRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalVideoRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.TopNewRowBean;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.video.VideoActivity;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BizListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BizListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, NormalMsgInterface {
    /**
     * The four argument keys map, in order, to the tab title (mParam1), the column id, the tab id
     * and the manner id, which onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String TAG = "BizListFragment";
    private String mParam1;
    private String columId;
    private String tabId;
    /**
     * With mannerId "5" or "11" the list is a two-column grid. dealData uses values such as "1",
     * "4", "5", "6", "7", "8", "11", "12" and "13" to choose row file types.
     */
    private String mannerId;//表示哪种样式的话题类型
    private PullToRefreshRecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * The adapter is built over this exact list, so it is only ever changed in place (clear, add,
     * addAll, remove) and never replaced. Besides Rows it can hold the BannerRow and the
     * SmallServiceEntity.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Holds only the Rows entries of homeNews, filled when an item is tapped on a manner "5" tab.
     */
    private List<HomeMultiItemEntity> homeRows;
    /**
     * The last page loaded successfully. Only the success handlers set it, and it starts at 1.
     * dealData builds the banner only while it is 1.
     */
    private int pageCount = 1;
    /**
     * Taken from the response total and compared with pageCount on pull-up. While it is still 0, a
     * pull-up before any load finishes only shows the all-loaded toast, because 1 >= 0.
     */
    private int pageTotal;
    private HttpProxy httpProxy;
    private ArrayList<Colum> colums;
    private OnFragmentInteractionListener mListener;
    /**
     * Reused across loads; dealData clears its list before refilling it, so the banner never keeps
     * rows from an earlier page one.
     */
    private BannerRow bannerRow;
    private RecyclerView recyclerView_followed;
    /**
     * Backs the horizontal strip of followed authors, which only the follow tab creates. A
     * non-null followAdapter therefore tells the reload methods that the strip must be refreshed
     * too.
     */
    List<MultiItemEntity> follows;
    ServiceBottomAdapter followAdapter;
    private TopNewRowBean topNewRowBean;
    private FourPlaceRow fourPlaceRow;
    private HorizontalVideoRow horizontalVideoRow;
    private CommonPresenter commonPresenter;
    /**
     * Set through the adapter callback registered in addLocalTV or addLocalRadio. The visibility
     * callbacks pause and resume it.
     */
    StandardGSYVideoPlayer video_player;
    private RelativeLayout rl_new;
    private TextView txt_new;
    OrientationUtils orientationUtils;
    private LinearLayout layout_small;
    private TextView text_view_small;
    private CircleImageView image_view_small;
    /**
     * Keeps the dislike-reason response after the first successful fetch, so later popups are
     * built without a network request.
     */
    private String jsonDataStr = null;

    private LinearLayout ll_no;
    private TextView btn_follow;

    private CircleImageView icon_head;
    private TextView txt_name;
    private TextView txt_seven;
    private TextView txt_month;
    private TextView txt_total;
    private LinearLayout ll_hot;
    private LinearLayout ll_top;




    public BizListFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BizListFragment.
     */
    public static BizListFragment newInstance(String param1, String param2, String param3, String param4) {
        BizListFragment fragment = new BizListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        // The values travel in the arguments Bundle rather than in fields, so a fragment the
        // system recreates reads the same column, tab and manner in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            columId = getArguments().getString(ARG_PARAM2);
            tabId = getArguments().getString(ARG_PARAM3);
            mannerId = getArguments().getString(ARG_PARAM4);
            // Any argument missing from the Bundle stays null. Later comparisons are written as
            // constant.equals(field), so a null field simply matches nothing.
            Logger.d("columId = " + columId + " ,tabId========= =   " + tabId + "mParam1" + mParam1);
        }
        // The presenter, the row holders and the HTTP proxy are created once per fragment instance
        // and reused by every load and click.
        commonPresenter = new CommonPresenter();
        bannerRow = new BannerRow();
        topNewRowBean = new TopNewRowBean();
        fourPlaceRow = new FourPlaceRow();
        horizontalVideoRow = new HorizontalVideoRow();
        httpProxy = new HttpProxy();
        // The key is tabId + columId + "1", the same key the page-one success handlers write with
        // tabId + columId + pageIndex. A previously saved first page can therefore be shown before
        // the network replies. A null id becomes the text "null" inside the key.
        String cacheStr = CacheManager.getInstance().readNewByPageFlag(tabId + columId + "" + 1);
        Gson gson = new Gson();
        // Gson returns null for a null cache string, so with nothing cached the list simply starts
        // empty.
        RootNew rootNew = gson.fromJson(cacheStr, RootNew.class);
        homeNews = new ArrayList<>();
        homeRows = new ArrayList<>();
        if (rootNew != null) {
            homeNews.addAll(rootNew.getData().getRows());
            // pageCount is still 1 here, so the cached page is reshaped exactly like a fresh page
            // one, banner included.
            dealData();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_biz_list, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is repeated in setUserVisibleHint when the tab becomes visible. It is
        // undone when the tab is hidden and in onDestroy.
        ListenerManager.getInstance().registerNormalMsgListener(this);
        ll_no = view.findViewById(R.id.ll_no);
        btn_follow = view.findViewById(R.id.btn_follow);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);


        rl_new = view.findViewById(R.id.rl_new);
        txt_new = view.findViewById(R.id.txt_new);


        layout_small = view.findViewById(R.id.layout_small);
        text_view_small = view.findViewById(R.id.text_view_small);
        image_view_small = view.findViewById(R.id.image_view_small);
        layout_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first entry of smallServiceEntity. loadProgramSmallService assigns
                // that field before it sets this view visible for positions "2", "3" and "4".
                SmallServiceEntity.SmallEntiry smallEntiry = smallServiceEntity.data.get(0);
                Intent intent = new Intent(getActivity(), AboutWebActivity.class);
                intent.putExtra("title", smallEntiry.getTitle());
                intent.putExtra("url", smallEntiry.getH5Url());
                startActivity(intent);
                ReportActionUtils.gotoService(smallEntiry.getTitle(), smallEntiry.getH5Url());
            }
        });
        ((GradientDrawable) (btn_follow.getBackground())).setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startRecommendFollowActivity(getActivity());
            }
        });


        // Manners "5" and "11" use a two-column grid with white dividers in both directions. The
        // follow tab uses one column with line-coloured dividers, and every other tab a plain
        // single column.
        if (!TextUtils.isEmpty(mannerId) && ("5".equalsIgnoreCase(mannerId) || "11".equalsIgnoreCase(mannerId))) {
            recyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), RecyclerView.VERTICAL, 1, getResources().getColor(R.color.white)));
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.white)));

        } else if ("关注".equals(mParam1)) {
            recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), RecyclerView.VERTICAL, 1, getResources().getColor(R.color.color_r_line)));
        } else {
            recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // Because the adapter wraps homeNews itself, any later change to that list appears once
        // the adapter is notified.
        adapter = new ListAdapter(homeNews);
        // The adapter is given the hosting activity, which it can use for navigation or media from
        // inside its item views.
        adapter.setActivity(getActivity());

        if (!TextUtils.isEmpty(columId) && "33".equalsIgnoreCase(columId)) {

        }
        // On the follow tab a header holding the horizontal strip of followed authors is inflated
        // and filled by loadFollow. It is added as the adapter header so it scrolls with the feed.
        if ("关注".equals(mParam1)) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_followed_head, null);
            recyclerView_followed = headView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_followed.setLayoutManager(linearLayoutManager);
            follows = new ArrayList<>();
            followAdapter = new ServiceBottomAdapter(follows);
            recyclerView_followed.setAdapter(followAdapter);
            // The pull mode is set again to BOTH for every tab further down, after the adapter is
            // attached.
            recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            loadFollow();
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Follow f = (Follow) followAdapter.getItem(position);
                    if (f == null) {
                        return;
                    }
                    // loadFollow ends the strip with an extra entry carrying this name. Tapping it
                    // opens the recommend-follow screen; every other entry opens that author's
                    // page.
                    if (f.getFollowedusername().equals("关注更多")) {
                        UiNavigateUtil.startRecommendFollowActivity(getActivity());
                    } else {
                        UiNavigateUtil.startAuthorActivity(getActivity(), f.getFolloweduserid(), f.getFollowedusername());
                    }

                }
            });
            adapter.addHeaderView(headView);

        }
        recyclerView.getRefreshableView().setAdapter(adapter);

        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // Every tab starts with both pull-down refresh and pull-up paging enabled; addLocalRadio
        // later turns pulling off.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Taps are ignored on the two tab titles checked here. Any other tap reads the
                // item as Rows and routes it: the follow tab opens the detail page, manners "11"
                // and "12" open a special page, manner "5" opens the video pager, and otherwise
                // live types 1 and 2 open the picture-live screen while any other row is marked
                // read and opens its detail page.
                if ("电视直播".equals(mParam1) || "广播电台".equals(mParam1)) {
                    return;
                } else {
                    Rows rows = (Rows) adapter.getItem(position);
                    if (rows == null) {
                        return;
                    }
                    if ("关注".equals(mParam1)) {
                        UiNavigateUtil.startDetailActivity(getActivity(), rows, false);
                    } else if ("11".equals(mannerId) || "12".equals(mannerId)) {
                        UiNavigateUtil.startSpecialHomeActivity(getActivity(), columId, rows.getId(), rows.getTitle());
                    } else if ("5".equals(mannerId)) {
                        // For manner "5", a snapshot of homeNews is handed to VideoActivity
                        // through its static list. Only Rows items are copied; other entries are
                        // skipped.
                        homeRows.clear();
						// The shared list on VideoActivity is cleared as well as the local one
						// before the new snapshot is assigned.
						VideoActivity.homeRows.clear();
                        for (int i = 0; i < homeNews.size(); i++) {
                            if (!(homeNews.get(i) instanceof Rows)) {
                                continue;
                            }
                            Rows temp = (Rows) homeNews.get(i);
                            homeRows.add(temp);
                        }
						// VideoActivity receives the same list object this fragment holds, not a
						// copy. onResume clears it again on manner "5" tabs.
						VideoActivity.homeRows = homeRows;
                        UiNavigateUtil.startVideoActivity(getActivity(), rows.getId());

                    } else {
                        if (rows.getLiveType() == 1) {
                            // Live types 1 and 2 make the same call and pass the live type
                            // through, so the target screen receives the distinction.
                            UiNavigateUtil.startScrollingPicLiveActivity(getActivity(), rows.getId(), rows.getTitle(), rows.getVideoCover(), rows.getModality(), rows.getImRoomId(), rows.getArticleImRoomId(), rows.getLiveType());
                        } else if (rows.getLiveType() == 2) {
                            UiNavigateUtil.startScrollingPicLiveActivity(getActivity(), rows.getId(), rows.getTitle(), rows.getVideoCover(), rows.getModality(), rows.getImRoomId(), rows.getArticleImRoomId(), rows.getLiveType());
                        } else {
                            //已阅保存id
                            CacheManager.getInstance().saveNewDetail(rows.getId());
                            // The id is saved as read, and the row flagged and redrawn at this
                            // position, before navigating, so the list already shows the row as
                            // read when the user comes back.
                            rows.setReaded(true);
                            adapter.notifyItemChanged(position);
                            UiNavigateUtil.startDetailActivity(getActivity(), rows, tabId);
                        }
                    }

                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks are read as Rows. Rows of item type 14 first handle the author
                // name, avatar and follow button. All other child ids fall through to share, like,
                // comment or, for any remaining id, the dislike popup.
                final Rows rows = (Rows) adapter.getItem(position);
                int id = view.getId();
                if (rows.getItemType() == 14 && (id == R.id.text_source || id == R.id.image_source)) {
                    String userId = rows.getCreateById();
                    String title = rows.getCreateUser();
                    // When the author id is null, the click falls through to the generic handling
                    // below. There its id matches none of share, like or comment, so the dislike
                    // popup opens.
                    if (userId != null) {
                        UiNavigateUtil.startAuthorActivity(getActivity(), userId, title);
                        return;
                    }
                } else if (rows.getItemType() == 14 && (id == R.id.fllowView)) {
                    // Following requires a login. A row not yet followed is marked followed and
                    // redrawn only after followMe reports success. A row already followed just
                    // restyles the tapped TextView to the followed text and a grey colour.
                    if (!LoginKeyUtil.isLogin()) {
                        UiNavigateUtil.toastLoginActivity(getActivity());
                    } else {
                        if (rows.getFollowedByMe() != 1) {
                            String userId = rows.getCreateById();
                            String title = rows.getCreateUser();
                            // A fresh presenter is created for this request; it hides the field of
                            // the same name inside this block.
                            CommonPresenter commonPresenter = new CommonPresenter();
                            commonPresenter.followMe(userId, title, new HttpResponeInterface() {
                                @Override
                                public void success() {
                                    rows.setFollowedByMe(1);
                                    adapter.notifyItemChanged(position);
                                }
                            });
                        } else {
                            TextView t = (TextView) view;
                            t.setText("已关注");
                            t.setTextColor(t.getContext().getResources().getColor(R.color.color_999999));
                        }
                    }
                    return;
                }

                if (id == R.id.text_zhuanfa) {
                    commonPresenter.initSharedDlg(getActivity(), rows.getId(), "1", rows.getTitle(), rows.getTitle(), String.format("http://news.example/gl_html/hotnews/code/details.html?id=%s&userId=%s", rows.getId(), LoginKeyUtil.getBizUserId()));
                } else if (id == R.id.text_dianzan) {
                    // The like type sent is "1" for ordinary rows and "2" for rows of item type
                    // 26.
                    String type = "1";
                    if (rows.getItemType() == 26) {
                        type = "2";
                    }
                    // The like toggles at once: the flag and the count change and the whole list
                    // redraws before the request is sent, and its result is not awaited. For
                    // example, a count of 10 becomes 11 on like and 10 again on unlike. Unliking
                    // sets the flag to 2, and any value other than 1 counts as not liked.
                    if (rows.getIsAgreeByMe() != 1) {
                        rows.setIsAgreeByMe(1);
                        rows.getContentBehavior().setAgreeWithCount(rows.getContentBehavior().getAgreeWithCount() + 1);
                        adapter.notifyDataSetChanged();
                        commonPresenter.clickZan(rows.getId(), type);
                    } else {
                        rows.setIsAgreeByMe(2);
                        rows.getContentBehavior().setAgreeWithCount(rows.getContentBehavior().getAgreeWithCount() - 1);
                        adapter.notifyDataSetChanged();
                        commonPresenter.clickUnZan(rows.getId(), type);
                    }

                } else if (id == R.id.text_pinglun) {
                    UiNavigateUtil.startDetailActivity(getActivity(), rows, true);
                } else {

                    // Any other child view of the row opens the dislike-reason popup for this row
                    // id and position.
                    showPopupMenu(view, rows.getId(), tabId, position);

                }
            }
        });
        // Page one is requested every time the view is created, even when onCreate already filled
        // the list from the cache.
        loadData(1);

    }

    /**
     * Adds a header above the list with the user's avatar and name and three counts from
     * getBaoLiaoCount. The adapter must already exist, so this only works after onViewCreated, and
     * each call adds one more header.
     */
    public void baoLiao() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.baoliao_head, null);
        icon_head = headView.findViewById(R.id.icon_head);
        txt_name = headView.findViewById(R.id.txt_name);
        txt_seven = headView.findViewById(R.id.txt_seven);
        txt_month = headView.findViewById(R.id.txt_month);
        txt_total = headView.findViewById(R.id.txt_total);

        ll_hot = headView.findViewById(R.id.ll_hot);
        ll_top = headView.findViewById(R.id.ll_top);


        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        // The same image is used as placeholder and error image, so a missing user photo still
        // shows the default avatar.
        Glide.with(getContext()).load(LoginKeyUtil.getUserPhoto()).apply(requestOptions).into(icon_head);
        // A user name stored as the text "null" counts as absent and is shown as empty.
        if (!TextUtils.isEmpty(LoginKeyUtil.getUserName()) && !"null".equals(LoginKeyUtil.getUserName())) {
            txt_name.setText(LoginKeyUtil.getUserName());
        } else {
            txt_name.setText("");
        }
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startTopActivity(getActivity());
            }
        });
        icon_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startMyBaoliaoActivity(getActivity());
            }
        });

        adapter.addHeaderView(headView);

        BaoLiaoPresenter baoLiaoPresenter = new BaoLiaoPresenter();
        baoLiaoPresenter.getBaoLiaoCount(new HttpBackInterface() {
            @Override
            public void getResponsStringData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // optInt yields 0 for a missing key, so an absent count is shown as 0. A parse
                    // error is caught silently and leaves the previous texts.
                    if (dataObject != null) {
                        int seven = jsonObject.optInt("seven");
                        int total = jsonObject.optInt("total");
                        int thirty = jsonObject.optInt("thirty");
                        txt_seven.setText(seven + "");
                        txt_month.setText(thirty + "");
                        txt_total.setText(total + "");
                    }
                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * Reloads page one like a pull-down, but without the network check and without refreshing the
     * follow strip.
     */
    public void callUpdate() {
        loadData(1);
    }

    /**
     * Does nothing before onViewCreated because recyclerView is still null. On the follow tab it
     * also reloads the strip of followed authors.
     */
    public void scrollToTopAndReload() {
        if (recyclerView != null) {
            recyclerView.getRefreshableView().scrollToPosition(0);
            loadData(1);
            if (followAdapter != null) {
                loadFollow();
            }
        }

    }

    /**
     * The adapter is null until onViewCreated, so calls made earlier are ignored.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Shows the dislike-reason popup anchored to the tapped view. With a saved jsonDataStr it is
     * built at once; otherwise the reasons are fetched, and if the request fails the copy stored
     * under the "dislike" cache key is used. Choosing a reason removes the row at position from
     * the adapter and sends the row id, tabId and the chosen index.
     */
    private void initPopup(final View view, final String id, final String tabId, final int position) {
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            JSONArray data = jsonObject.optJSONArray("data");
            if (data != null) {
                CacheManager.getInstance().saveNewByPageFlag("dislike", jsonDataStr);
                ArrayList<DislikeRow> itemsList = new ArrayList<>();
                Gson gson1 = new Gson();
                itemsList = gson1.fromJson(data.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                }.getType());
                // The popup height is 65 per reason, plus 9 in this branch only. For example, 4
                // reasons give 260 + 9 = 269 here, but 260 in the network and cache branches.
                int height = 65 * itemsList.size();
                if (height < 0) {
                    return;
                } else {
                    height += 9;
                    FitPopupUtil fitPopupUtil = new FitPopupUtil(getActivity(), jsonDataStr);
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(int i) {
                            adapter.remove(position);
                            // The chosen reason index is sent as its decimal string.
                            commonPresenter.sendUnlike(id, tabId, i + "");
                        }
                    });
                    fitPopupUtil.showPopup(view, height);
                }

            }
            return;
        }

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    // The body is stored before it is parsed. A body without a "data" array
                    // therefore also stops later taps from fetching again; they take the first
                    // branch and return without a popup.
                    jsonDataStr = s;
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike", s);
                        ArrayList<DislikeRow> itemsList = new ArrayList<>();
                        Gson gson1 = new Gson();
                        itemsList = gson1.fromJson(data.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                        }.getType());
                        int height = 65 * itemsList.size();
                        if (height < 0) {
                            return;
                        } else {

                            FitPopupUtil fitPopupUtil = new FitPopupUtil(getActivity(), s);
                            fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                @Override
                                public void onClick(int i) {
                                    adapter.remove(position);
                                    commonPresenter.sendUnlike(id, tabId, i + "");
                                }
                            });
                            fitPopupUtil.showPopup(view, height);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // Falls back to the reasons cached by an earlier success, whether the popup was
                // last built from jsonDataStr or from a fetch.
                String str = CacheManager.getInstance().readNewByPageFlag("dislike");
                JSONObject jsonObject1 = null;
                try {
                    // If nothing was cached, str may be null and jsonObject1 stays null. The
                    // null check below then ends the method with no popup.
                    if (str != null) {
                        jsonObject1 = new JSONObject(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject1 == null) {
                    return;
                }
                JSONArray data1 = jsonObject1.optJSONArray("data");
                if (data1 != null) {
                    CacheManager.getInstance().saveNewByPageFlag("dislike", str);
                    ArrayList<DislikeRow> itemsList = new ArrayList<>();
                    Gson gson1 = new Gson();
                    itemsList = gson1.fromJson(data1.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                    }.getType());
                    int height = 65 * itemsList.size();
                    if (height < 0) {
                        return;
                    } else {
                        FitPopupUtil fitPopupUtil = new FitPopupUtil(getActivity(), str);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(int i) {
                                adapter.remove(position);
                                commonPresenter.sendUnlike(id, tabId, i + "");
                            }
                        });
                        fitPopupUtil.showPopup(view, height);
                    }

                }
            }
        };
        // The request is asynchronous, so the popup appears only when one of the callbacks above
        // runs.
        httpProxy.loadDislikeList(responsStringData);

    }

    private void showPopupMenu(View view, String id, String tabId, int position) {
        // View当前PopupMenu显示的相对View的位置
        initPopup(view, id, tabId, position);

    }

    //关注的人
    private void loadFollow() {
        // On success the strip is cleared, then refilled with the followed authors, each given
        // file type 3, plus a trailing extra entry. An empty list hides the whole news list and
        // shows ll_no, returning before the strip adapter is notified. A missing or "null" data
        // value just clears the strip. On failure the strip is left as it was.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.optString("data");
                    follows.clear();
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {

                    } else {
                        List<Follow> list = new Gson().fromJson(data, new TypeToken<List<Follow>>() {
                        }.getType());
                        if (list == null || list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            ll_no.setVisibility(View.VISIBLE);
                            return;
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_no.setVisibility(View.GONE);
                        for (Follow f : list) {
                            f.setFileType(3);
                        }
                        Follow follow = new Follow();
                        follow.setFileType(3);
                        follow.setFollowedusername("关注更多");
                        // The extra entry uses the same text for name and photo; the strip click
                        // handler recognises it by name.
                        follow.setFollowedUserPhoto("关注更多");
                        follows.addAll(list);
                        follows.add(follow);
                    }
                    followAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.loadFollow("", responsStringData);
    }

    /**
     * Page one hides the update banner that onReceiveNormal may have shown. The follow tab loads
     * the follow feed; every other tab loads its column news.
     */
    private void loadData(final int pageIndex) {
        if (pageIndex == 1) {
            rl_new.setVisibility(View.GONE);
        }
        if ("关注".equals(mParam1)) {
            loadFollowNews(pageIndex);
        } else {
            loadNews(pageIndex);
        }
    }

    private void loadNews(final int pageIndex) {
        if (pageIndex == 1) {
            // The small-service request runs alongside the page request. The page-one handler
            // below therefore uses whatever smallServiceEntity holds when the page arrives, which
            // may be the previous result.
            loadProgramSmallService();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> rows = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // Page one replaces the list. It is cleared, the small-service entry goes first
                // when its position is "1", and the raw response is cached under tabId + columId +
                // "1" for onCreate to read next time. Later pages are appended.
                if (pageIndex == 1) {
                    homeNews.clear();
                    if (smallServiceEntity != null && smallServiceEntity.data.size() > 0 && smallServiceEntity.data.get(0).getPosition().equals("1")) {
                        homeNews.add(0, smallServiceEntity);
                    }
                    CacheManager.getInstance().saveNewByPageFlag(tabId + columId + pageIndex, new Gson().toJson(rootNew).toString());
                }
                homeNews.addAll(rows);
                // dealData runs over the whole list after every page, so rows from earlier pages
                // are typed again. The banner step runs only while pageCount is 1.
                dealData();
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                // Ending the refresh here stops the pull spinner; the list keeps whatever it held
                // before the request.
                recyclerView.onRefreshComplete();
            }

            // These overrides only delegate to ResponsJsonObjectData. In this class only
            // failure(String) ends the refresh.
            @Override
            public void failure(int i, String s) {
                super.failure(i, s);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int code, String msg) {
                super.errorResponsDataTwo(code, msg);
            }

            @Override
            public void errorResponsData(int code, String msg) {
                super.errorResponsData(code, msg);
            }
        };

        httpProxy.loadHomeList(params, responsJsonObjectData);
    }

    /**
     * Set by loadProgramSmallService and read by loadNews and the floating button's click. It
     * keeps its last value when a later request fails or returns no data.
     */
    private SmallServiceEntity smallServiceEntity;

    /**
     * Fetches the small-service entry for this column and user. The first entry's position decides
     * where it shows: "1" puts it at the top of the list (done in loadNews), "4" floats
     * layout_small at the end and bottom, "3" at the end and vertical centre, and "2" at the end
     * with no vertical gravity.
     */
    private void loadProgramSmallService() {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("userId", LoginKeyUtil.getBizUserId());
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONArray throws when "data" is missing or is not an array. The catch-all
                    // below then skips the whole update, caching included.
                    if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() != 0) {
                        // Cached under tabId + columId + "smallService", separate from the page
                        // cache key.
                        CacheManager.getInstance().saveNewByPageFlag(tabId + columId + "smallService", s);
                        Gson gson = new Gson();
                        smallServiceEntity = gson.fromJson(jsonObject.toString(), new TypeToken<SmallServiceEntity>() {
                        }.getType());
                        if (smallServiceEntity.data.size() > 0) {
                            SmallServiceEntity.SmallEntiry smallEntiry = smallServiceEntity.data.get(0);
                            if (smallEntiry.getPosition().equals("4")) {
                                layout_small.setVisibility(View.VISIBLE);
                                Glide.with(image_view_small.getContext()).load(UriUtil.checkUri(smallEntiry.getIconUrl())).into(image_view_small);
                                text_view_small.setText(smallEntiry.getTitle());
                                // The new LayoutParams copy width and height from the current
                                // ones. Positions "4" and "3" also set a bottom margin of 50
                                // pixels.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layout_small.getLayoutParams());
                                layoutParams.gravity = (Gravity.END | Gravity.BOTTOM);
                                layoutParams.bottomMargin = 50;
                                layout_small.setLayoutParams(layoutParams);
                            } else if (smallEntiry.getPosition().equals("3")) {
                                layout_small.setVisibility(View.VISIBLE);
                                Glide.with(image_view_small.getContext()).load(UriUtil.checkUri(smallEntiry.getIconUrl())).into(image_view_small);
                                text_view_small.setText(smallEntiry.getTitle());
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layout_small.getLayoutParams());
                                layoutParams.gravity = (Gravity.END | Gravity.CENTER_VERTICAL);
                                layoutParams.bottomMargin = 50;
                                layout_small.setLayoutParams(layoutParams);
                            } else if (smallEntiry.getPosition().equals("2")) {
                                layout_small.setVisibility(View.VISIBLE);
                                Glide.with(image_view_small.getContext()).load(UriUtil.checkUri(smallEntiry.getIconUrl())).into(image_view_small);
                                text_view_small.setText(smallEntiry.getTitle());
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layout_small.getLayoutParams());
                                layoutParams.gravity = Gravity.END;
                                layout_small.setLayoutParams(layoutParams);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getGetServiceSmallProgram(params, responsStringData);
    }

    /**
     * Fetches hot services, caches the raw body under "service" + columId and, when the list is
     * not empty, adds a horizontal strip header. Tapping a service opens its URL in a web page and
     * reports the visit. Each call adds one more header.
     */
    private void loadHeader() {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                CacheManager.getInstance().saveNewByPageFlag("service" + columId, s);
                Gson gson = new Gson();
                List<ServiceEntity> list = gson.fromJson(s, new TypeToken<List<ServiceEntity>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    final List<ServiceEntity> serviceEntities = list;
                    View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_followed_head, null);
                    RecyclerView recyclerView = headView.findViewById(R.id.recyclerView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    List<MultiItemEntity> serviceList = new ArrayList<>();
                    serviceList.addAll(serviceEntities);
                    // Every service entry is given item type 2 before it goes into the strip
                    // adapter.
                    for (int i = 0; i < serviceList.size(); i++) {
                        ((ServiceEntity) serviceList.get(i)).setItemType(2);
                    }
                    final ServiceBottomAdapter serviceAdapter = new ServiceBottomAdapter(serviceList);
                    recyclerView.setAdapter(serviceAdapter);
                    serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ServiceEntity serviceEntity = (ServiceEntity) serviceAdapter.getItem(position);
                            if (serviceEntity == null) {
                                return;
                            }
                            // serviceEntities and serviceList hold the same entries in the same
                            // order, so the tapped position indexes both alike.
                            UiNavigateUtil.startWebActivity(getActivity(), serviceEntities.get(position).getServiceName(), serviceEntities.get(position).getServiceUrl());
                            ReportActionUtils.gotoService(serviceEntities.get(position).getServiceName(), serviceEntities.get(position).getServiceUrl());
                        }
                    });
                    adapter.addHeaderView(headView);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String s) {
            }
        };
        httpProxy.getHotService(responsStringData);
    }

    private void loadFollowNews(final int pageIndex) {
        // Without a logged-in user (the text "null" also counts as none) the list is emptied and
        // the refresh ends without any request.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserID()) || "null".equals(LoginKeyUtil.getUserID())) {
            homeNews.clear();
            adapter.notifyDataSetChanged();
            recyclerView.onRefreshComplete();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> rows = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // Follow-feed file types: 3 becomes 26, a row with no title image becomes 24,
                // three or more comma-separated image paths give 25, and anything else gives 23.
                // For example "a.jpg,b.jpg" splits into 2 parts and gets 23, while "a,b,c" gets
                // 25. dealData is not applied to this feed.
                for (int i = 0; i < rows.size(); i++) {
                    Rows r = rows.get(i);
                    if (r.getFileType() == 3) {
                        r.setFileType(26);
                    } else if (TextUtils.isEmpty(r.getTitleFilePath())) {
                        r.setFileType(24);
                    } else if (r.getTitleFilePath().split(",").length >= 3) {
                        r.setFileType(25);
                    } else {
                        r.setFileType(23);
                    }
                }
                if (pageIndex == 1) {
                    homeNews.clear();
                    // Uses the same key shape as loadNews, so onCreate also restores the follow
                    // tab's first page from cache.
                    CacheManager.getInstance().saveNewByPageFlag(tabId + columId + pageIndex, new Gson().toJson(rootNew).toString());
                }
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(int i, String s) {
                super.failure(i, s);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
            }

            @Override
            public void errorResponsDataTwo(int code, String msg) {
                super.errorResponsDataTwo(code, msg);
            }

            @Override
            public void errorResponsData(int code, String msg) {
                super.errorResponsData(code, msg);
            }
        };
        httpProxy.getRecommendFollowContentList(params, responsJsonObjectData);
    }

    /**
     * Rewrites the rows in homeNews in place, pass by pass, and later passes overwrite earlier
     * ones. The live-type pass runs for every manner after the passes for "4", "7", "5" and "8".
     * For example, on a manner "7" tab a row with live type 0 first gets 21 and then 16, unless a
     * later manner pass changes it again.
     */
    private void dealData() {
        // For manner "1" on page one, up to three Rows are moved from the front of homeNews into
        // bannerRow, which is then put at index 0. For example, five Rows become [banner, row3,
        // row4]. Two Rows give count 2, and both move, leaving only the banner. Decrementing i
        // after each remove keeps the loop on the next element.
        if (!TextUtils.isEmpty(mannerId) && "1".equalsIgnoreCase(mannerId) && pageCount == 1) {
            //轮播图
            bannerRow.getList().clear();
            // Returning here skips the other passes, which would find no rows in an empty list
            // anyway.
            if (homeNews.size() == 0) {
                return;
            }

            int count = 3;
            if (homeNews.size() < count) {
                count = homeNews.size();
            }
            int n = 0;
            for (int i = 0; i < count && i < homeNews.size(); i++) {
                if (homeNews.get(i) instanceof Rows) {
                    if (homeNews.size() <= i) {
                        continue;
                    }
                    bannerRow.getList().add((Rows) homeNews.remove(i--));
                    if (++n == count) {
                        break;
                    }
                }
            }
            if (bannerRow.getList().size() > 0) {
                homeNews.add(0, bannerRow);
            }
        }

        if (!TextUtils.isEmpty(mannerId) && "4".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                if (r.getFileType() == 3) {
                    r.setFileType(14);
                }
            }
        }
        if (!TextUtils.isEmpty(mannerId) && "7".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(21);
            }
        }
        if (!TextUtils.isEmpty(mannerId) && "5".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(22);
            }
        }
        if (!TextUtils.isEmpty(mannerId) && "8".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(16);
            }
        }

        // Applies to every manner: any row with a live type of 2 or less gets file type 16.
        for (int i = 0; i < homeNews.size(); i++) {
            if (!(homeNews.get(i) instanceof Rows)) {
                continue;
            }
            Rows r = (Rows) homeNews.get(i);
            if (r.getLiveType() <= 2) {
                r.setFileType(16);
            }
        }

        // Manner "6": rows with more than one comma-separated title image get 33, the rest 32. For
        // example "a.jpg" gives 32 and "a.jpg,b.jpg" gives 33. A blank Rows of type 31 is then put
        // at the top.
        if (!TextUtils.isEmpty(mannerId) && "6".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                String titleFilePath = r.getTitleFilePath();
                if (TextUtils.isEmpty(titleFilePath)) {
                    r.setFileType(32);
                } else {
                    if (titleFilePath.split(",").length > 1) {
                        r.setFileType(33);
                    } else {
                        r.setFileType(32);
                    }
                }
            }
            Rows r = new Rows();
            r.setFileType(31);
            homeNews.add(0, r);
        }

        // Manners "11", "12" and "13" set one file type for every row, overwriting the value from
        // the live-type pass.
        if (!TextUtils.isEmpty(mannerId) && "11".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(34);
            }
        }
        if (!TextUtils.isEmpty(mannerId) && "12".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(4);
            }
        }
        if (!TextUtils.isEmpty(mannerId) && "13".equalsIgnoreCase(mannerId)) {
            for (int i = 0; i < homeNews.size(); i++) {
                if (!(homeNews.get(i) instanceof Rows)) {
                    continue;
                }
                Rows r = (Rows) homeNews.get(i);
                r.setFileType(39);
            }
        }


    }

    /**
     * Replaces the whole list with live items, each of file type 8. pageCount and pageTotal are
     * fixed at 1, so a pull-up afterwards only shows the all-loaded toast.
     */
    private void loadLive(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                Gson gson = new Gson();
                List<Rows> rows = gson.fromJson(s, new TypeToken<List<Rows>>() {
                }.getType());
                for (Rows r : rows) {
                    r.setFileType(8);
                }
                pageCount = 1;
                pageTotal = 1;
                homeNews.clear();
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadZhiboList(params, responsStringData);
    }

    /**
     * Pages like loadNews, with page one replacing the list and later pages appending, but without
     * caching, the small-service entry or dealData.
     */
    private void loadHuodong(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("page", pageIndex + "");
        ResponsJsonObjectData<RootNew> responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> rows = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                if (pageIndex == 1) {
                    homeNews.clear();
                }
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHuodongList(params, responsJsonObjectData);
    }

    private void loadMyBaoliao(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        // The column id is sent as the status filter. Neither callback below acts on the response.
        params.put("status", columId);
        params.put("page", pageIndex + "");
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {

            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.getMyBaoLiaoList(params, responsStringData);
    }

    /**
     * Forwards the URI only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, a toast is shown and the spinner stopped at once, so the pull does not
        // stay stuck in the refreshing state.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        loadData(1);
        // Only the follow tab has followAdapter, so only there is the followed strip reloaded too.
        if (followAdapter != null) {
            loadFollow();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // For example, after page 3 of 3, pageCount equals pageTotal and a pull-up only shows the
        // toast. After page 2 of 3, page 3 is requested.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            // The next page is requested without raising pageCount. The success handler then sets
            // it to that page index.
            loadData(pageCount + 1);
        }
    }

    /**
     * Appends a blank Rows of file type 19 at the end, keeps both pull directions, and stores the
     * video player the adapter reports so the visibility callbacks can pause and resume it.
     */
    public void addLocalTV() {
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        Rows r = new Rows();
        r.setFileType(19);
        homeNews.add(r);
        adapter.notifyDataSetChanged();
        recyclerView.onRefreshComplete();
        adapter.setVideoPlayInterface(new ListAdapter.VideoPlayInterface() {
            @Override
            public void setVideoPlayer(StandardGSYVideoPlayer videoPlayer) {
                video_player = videoPlayer;
            }
        });
    }

    /**
     * Same as addLocalTV with file type 20, except that pulling is disabled entirely.
     */
    public void addLocalRadio() {
        recyclerView.setScrollingWhileRefreshingEnabled(false);
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        Rows r = new Rows();
        r.setFileType(20);
        homeNews.add(r);
        adapter.notifyDataSetChanged();
        recyclerView.onRefreshComplete();
        adapter.setVideoPlayInterface(new ListAdapter.VideoPlayInterface() {
            @Override
            public void setVideoPlayer(StandardGSYVideoPlayer videoPlayer) {
                video_player = videoPlayer;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the stored player resumes and the message listener is registered.
        // On becoming hidden, this player and the global GSY video manager are paused and the
        // listener is removed. The null check covers calls made before any player was reported.
        if (isVisibleToUser) {
            if (video_player != null) {
                video_player.onVideoResume();
            }
            ListenerManager.getInstance().registerNormalMsgListener(this);

        } else {
            if (video_player != null) {
                video_player.onVideoPause();
            }

            GSYVideoManager.onPause();
            ListenerManager.getInstance().unRegisterNormalMsgListener(this);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses playback here; showing the fragment again does not resume it in this
        // callback.
        if (hidden) {
            if (video_player != null) {
                video_player.onVideoPause();
            }
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time a manner "5" tab resumes, the snapshot shared with VideoActivity is cleared
        // and the list is redrawn.
        if (adapter != null && "5".equals(mannerId)) {
			VideoActivity.homeRows.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onViewCreated and setUserVisibleHint.
        ListenerManager.getInstance().unRegisterNormalMsgListener(this);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onReceiveNormal(String type, String msg) {
        // The banner text is fixed and does not use the message. It is hidden again by the next
        // loadData(1). Subclasses with their own layout (programme, answers, country pages) and a
        // tab whose view is not made yet have no banner.
        if (rl_new == null) {
            return;
        }
        rl_new.setVisibility(View.VISIBLE);
        txt_new.setText("您有2条更新");

    }
}
