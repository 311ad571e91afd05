/*
 * Shows a pull-to-refresh list of articles for one column of a creator's page, where each row can
 * be liked, shared, commented on or deleted. onCreate reads the arguments that newInstance packed
 * and builds the comment bottom dialog. onViewCreated then wires CountryAdapter over the shared
 * homeNews list, adds a loading header and requests page 1. Each loader's success callback records
 * the page it fetched in pageCount, replaces or extends homeNews, notifies the adapter and drops
 * the loading header. Pull-up asks for pageCount + 1 until pageTotal is reached. Like, comment and
 * delete actions change the row or the list locally and refresh the adapter, alongside a request
 * through CommonPresenter or HttpProxy.
 */
package com.galmera.dailynews.author;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.goodRankEntity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.video.NewsPlayerActivity;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CountryAllFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CountryAllFragment extends BizListFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written by newInstance and read in onCreate: param1 carries the column name,
     * param2 the column id, param3 the creator id, param4 the identity text and param5 an int
     * stored as text.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * These copy the same arguments as columName and columId; the code below reads columName and
     * columId.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach; each
     * use below checks it for null first.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Page that the last successful load fetched. It starts at 1 to match the first request made
     * from onViewCreated.
     */
    private int pageCount = 1;
    /**
     * Total taken from the server response and compared with pageCount in onPullUpToRefresh. It is
     * 0 until a load succeeds, so a pull-up before then reports that everything is loaded (1 >=
     * 0).
     */
    private int pageTotal;
    private CountryAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;

    public static final String TAG = "CountryAllFragment";
    private View progress_view;
    /**
     * The list the adapter was built over. It can hold both Rows and CountryAllEntity.Rows, which
     * the click listeners tell apart with instanceof; loaders change it and then call
     * notifyDataSetChanged.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Column id from param2. It picks the divider height, whether the good-deeds header and add
     * button appear, how a tapped row is opened, and the columnId query parameter of
     * loadAuthorList.
     */
    private String columId;
    private String columName;
    /**
     * Creator id from param3. It is sent as userId or createById in every request here and is
     * passed to the adapter and to the add screen.
     */
    private String createById;
    private HttpProxy httpProxy;
    private FloatingActionButton btn_add;
    private View goodView;
    private String identifyInfo;

    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private View bottom_bar_editable_ex;
    private TextView btn_release;
    private CommonPresenter commonPresenter;
    /**
     * Row that a comment goes to when commentListType is 1. pingLunRow2 plays the same role for
     * type 2.
     */
    private CountryAllEntity.Rows pingLunRow;
    /**
     * Delete confirmation dialog. It is kept so that a second tap while it is open does not build
     * or show another one.
     */
    private MaterialDialog clearDlg;

    /**
     * 1 routes the next submitted comment to pingLunRow through sendCountryComment, and 2 routes
     * it to pingLunRow2 through sendComment. showBottomDialog sets 1 and showBottomDialog2 sets 2.
     */
    private int commentListType = 1;
    private Rows pingLunRow2;

    /**
     * Overlay that plays the like animation. It gets its images from superLikeProvider in initLike
     * and is launched by anaimateZan.
     */
    SuperLikeLayout super_like_layout_comment;
    protected BitmapProvider.Provider superLikeProvider;

    public CountryAllFragment() {
        // Required empty public constructor
    }

    /**
     * The int param5 is stored as decimal text, so 3 is saved as "3". All five arguments travel in
     * the fragment's argument Bundle.
     */
    public static CountryAllFragment newInstance(String param1, String param2, String param3, String param4, int param5) {
        CountryAllFragment fragment = new CountryAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, String.valueOf(param5));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the column fields stay null, and onViewCreated calls equals on
        // columId, so the fragment needs to be created through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            columId = getArguments().getString(ARG_PARAM2);
            columName = getArguments().getString(ARG_PARAM1);
            createById = getArguments().getString(ARG_PARAM3);
            identifyInfo = getArguments().getString(ARG_PARAM4);
        }
        // These are built once per fragment instance. initDialog inflates the comment dialog with
        // getActivity(), which onCreate can use because it runs after attach.
        httpProxy = new HttpProxy();
        homeNews = new ArrayList<HomeMultiItemEntity>();
        commonPresenter = new CommonPresenter();
        initDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_country_all, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The like layout must be found before initLike, which hands it the bitmap provider.
        super_like_layout_comment = view.findViewById(R.id.super_like_layout_comment);
        initLike();

        btn_add = view.findViewById(R.id.btn_add);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // A 1-pixel divider is used for the "全部" column and a 14-pixel one for every other column,
        // both in the same line colour.
        if (columId.equals("全部")){
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_r_line)));
        }else{
            recyclerView.getRefreshableView().addItemDecoration(new RecycleViewDivider(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, 14, getResources().getColor(R.color.color_r_line)));
        }
        // The adapter gets the activity and the creator id as well as the list, and is then set on
        // the inner RecyclerView.
        adapter = new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setUserId(createById);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        // Both are delivered to this fragment's refresh callbacks.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);

        // The loading header is inserted at index 0. Any load callback or any pull removes it, so
        // it shows only until the first response or gesture.
        progress_view = LayoutInflater.from(getActivity()).inflate(R.layout.head_progress_view, null);

        adapter.addHeaderView(progress_view, 0, 0);
        // The "好人好事" column shows the add button and a rank header above the list.
        if (columId.equals("好人好事")){
            btn_add.setVisibility(View.VISIBLE);
            goodView = LayoutInflater.from(getActivity()).inflate(R.layout.item_country_good, null);
            adapter.addHeaderView(goodView);
        }
        // First load. Success sets pageCount to 1 and clears homeNews before adding rows.
        loadData(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Rows items open in one of three ways. In the "好人好事" column they open the
                // new-style detail with type "1". Otherwise fileType 26 opens the player and any
                // other value opens the old detail screen.
                if (adapter.getItem(i) instanceof Rows){
                    Rows item = (Rows) adapter.getItem(i);
                    if (item == null) {
                        return;
                    }
                    if (columId.equals("好人好事")){
                        //新版新闻
                        UiNavigateUtil.startCountryNewDetailActivity(getActivity(), item.getId(), "1");
                    }else {
                        // loadAuthorList turns server fileType 3 into 26, so those rows open
                        // NewsPlayerActivity by id.
                        if (item.getFileType() == 26) {
                            Intent intent = new Intent(getActivity(), NewsPlayerActivity.class);
                            intent.putExtra("ID", item.getId());
                            startActivity(intent);
                        }else{
                            //老版新闻
                            Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                            intent.putExtra("FROM","");
                            intent.putExtra("ID", item.getId());
                            startActivity(intent);
                        }
                    }
                }else if (adapter.getItem(i) instanceof CountryAllEntity.Rows){
                    CountryAllEntity.Rows item = (CountryAllEntity.Rows) adapter.getItem(i);
                    if (item == null) {
                        return;
                    }
                    if (item.getType().equals("2")){
                        UiNavigateUtil.startCountryActDetailActivity(getActivity(), item.getId());
                    }else {
                        UiNavigateUtil.startCountryNewDetailActivity(getActivity(), item.getId(), item.getType());
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Child clicks are handled per row class, because the two classes keep like state
                // and comments in different fields.
                if (adapter.getItem(i) instanceof Rows){
                    Rows item = (Rows) adapter.getItem(i);

                    switch (view.getId()) {
                        case R.id.text_zhuanfa:
                            // The share link carries the item id and the logged-in user's id. It
                            // is handed to the share dialog together with the title, used as both
                            // title and text.
                            String url = String.format("http://share.example/gl_html/hotnews/code/details.html?id=%s&userId=%s",
                                    item.getId(), LoginKeyUtil.getBizUserId());
                            commonPresenter.initSharedDlg(getActivity(), item.getId(), "1", item.getTitle(), item.getTitle(), url);
                            break;
                        case R.id.text_dianzan:
                            // The animation plays on every tap, for both like and unlike.
                            anaimateZan(view);
                            String newsType = "1";
                            // Video rows, itemType 26, are reported as type "2"; every other row
                            // is reported as "1".
                            if (item.getItemType() == 26) {
                                newsType = "2";
                            }
                            // Only 1 counts as liked, and unliking stores 2. Example: a count of 5
                            // while not liked becomes 6 and calls clickZan; a second tap brings it
                            // back to 5 and calls clickUnZan. The count changes locally before the
                            // request is sent.
                            if (item.getIsAgreeByMe() != 1) {
                                item.setIsAgreeByMe(1);
                                item.getContentBehavior().setAgreeWithCount(item.getContentBehavior().getAgreeWithCount() + 1);
                                adapter.notifyDataSetChanged();
                                commonPresenter.clickZan(item.getId(), newsType);
                            }else {
                                item.setIsAgreeByMe(2);
                                item.getContentBehavior().setAgreeWithCount(item.getContentBehavior().getAgreeWithCount() - 1);
                                adapter.notifyDataSetChanged();
                                commonPresenter.clickUnZan(item.getId(), newsType);
                            }
                            break;
                        case R.id.text_pinglun:
                            //弹出评论框
                            showBottomDialog2("添加评论", item);
                            break;
                        case R.id.img_close:
                            //删除内容
                            deleteUserDataDialog(item);
                            break;

                        default:
                            break;
                    }
                }else if (adapter.getItem(i) instanceof CountryAllEntity.Rows){
                    // Community rows are null-checked before any use.
                    CountryAllEntity.Rows item = (CountryAllEntity.Rows) adapter.getItem(i);
                    if (item == null) {
                        return;
                    }

                    switch (view.getId()) {
                        case R.id.text_zhuanfa:
                            // This share link uses the item id with fixed index and share values
                            // of "1".
                            String url = String.format("http://portal.example:8073/a/hFiveInfo/toNewsdetailJsp?id=%s&index=%s&share=%s", item.getId(), "1", "1");
                            commonPresenter.initSharedDlg(getActivity(), item.getId(), "1", item.getTitle(), item.getTitle(), url);
                            break;
                        case R.id.text_dianzan:
                            String type = null;
                            // hasLiked 1 means liked, and unliking stores 0. Example: likeNo 7
                            // becomes 8 on a like and returns to 7 on an unlike, each followed by
                            // the matching presenter call.
                            if (item.getHasLiked() != 1) {
                                //喜欢
                                item.setLikeNo(item.getLikeNo()+1);
                                item.setHasLiked(1);
                                adapter.notifyDataSetChanged();
                                commonPresenter.countryclickZan(item.getId(), null);
                            }else {
                                //取消喜欢
                                item.setLikeNo(item.getLikeNo()-1);
                                item.setHasLiked(0);
                                adapter.notifyDataSetChanged();
                                commonPresenter.countryclickUnZan(item.getId());
                            }
                            break;
                        case R.id.text_pinglun:
                            // Opens the comment box in type 1 mode. The typed comment is added to
                            // this row's comment list before it is sent.
                            showBottomDialog("添加评论", item);
                            break;
                        case R.id.img_close:
                            //删除内容
                            deleteUserDataDialog(item);
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for adding a new good-deed entry for this creator.
                UiNavigateUtil.startAddGoodActivity(getActivity(), createById);
            }
        });
    }

    /**
     * A new dialog is built only when none is showing. That way the positive callback captures the
     * row that was just tapped, and a tap while the dialog is open leaves it as it is.
     */
    private void deleteUserDataDialog(final CountryAllEntity.Rows item) {
        if (clearDlg == null || !clearDlg.isShowing()) {
            clearDlg = new MaterialDialog.Builder(getActivity())
                    .title("提示")
                    .content("确定要删除吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The row is removed locally and at once, without waiting for the
                            // server. When the server confirms, deleteUserData also tells the host
                            // to refresh.
                            deleteUserData(item.getId());
                            homeNews.remove(item);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .build();
        }
        // A dialog that is already showing is not shown again.
        if (!clearDlg.isShowing()) {
            clearDlg.show();
        }
    }

    /**
     * Same confirmation flow as the overload above, for Rows items. Both overloads share clearDlg.
     */
    private void deleteUserDataDialog(final Rows item) {
        if (clearDlg == null || !clearDlg.isShowing()) {
            clearDlg = new MaterialDialog.Builder(getActivity())
                    .title("提示")
                    .content("确定要删除吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteUserData(item.getId());
                            homeNews.remove(item);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .build();
        }
        if (!clearDlg.isShowing()) {
            clearDlg.show();
        }
    }

    /**
     * Sends a delete for one id under the creator's userId. The row has already been removed from
     * the list by the time the answer arrives.
     */
    private void deleteUserData(String id) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",createById);
        params.put("ids",id);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    String status = rootObj.getString("status");
                    rootObj.optJSONArray("data");
                    // Only status "200" shows the success toast and calls the host's
                    // updateUserData. Other statuses do nothing visible, and a JSON parse error is
                    // only printed.
                    if ("200".equals(status)){
                        ToastUtil.show("删除成功");
                        if (mListener != null) {
                            mListener.updateUserData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String error) {
                // Transport or server failures show the error text the base class passes in.
                ToastUtil.show(error);
            }
        };
        httpProxy.deleteUserData(params, responsStringData);
    }

    /**
     * 显示评论输入框
     */
    public void showBottomDialog(String title, CountryAllEntity.Rows item) {
        // Records the target row and send path before the dialog opens, because checkComment reads
        // them when the release button is pressed.
        commentListType = 1;
        pingLunRow = item;
        bottomDialog.show();
        // Clears text left from an earlier comment. The hint is replaced only for titles other
        // than "添加评论", so in that case the earlier hint stays.
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(title)) {
            bottom_bar_edit_text.setHint(title + " ");
        }
        // The keyboard request is posted 50 ms later on the dialog's content view, after show()
        // has been called on the dialog.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void showBottomDialog2(String title, Rows item) {
        // Same as showBottomDialog but for Rows items, using type 2 and pingLunRow2.
        commentListType = 2;
        pingLunRow2 = item;
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(title)) {
            bottom_bar_edit_text.setHint(title + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * 初始化评论底部移动框
     */
    private void initDialog() {
        // The guard makes inflation and listener setup happen once per fragment, even if
        // initDialog is called again.
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(getActivity()).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(getActivity(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            // The release button is the only path to checkComment.
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            // However the dialog is closed, the keyboard is hidden with it.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * 提交验证
     */
    private void checkComment() {
        String commitStr = null;
        // The checks run in order: logged in, then a user name that is neither empty nor the text
        // "null", then non-empty input. Each failure shows a toast and returns with the dialog
        // still open; the first two also open the screen that fixes the problem.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
            return;
        }
        if (bottom_bar_edit_text != null) {
            commitStr = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(commitStr)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            // Type 1 inserts the new comment at position 0 of the row's comments so it shows
            // first, before the server answers. The dialog closes only in the success callback, so
            // on failure the typed text stays.
            if (commentListType == 1){
                //先在本地增加一条
                com.galmera.dailynews.author.entity.commentsEntity commentsEntity = new com.galmera.dailynews.author.entity.commentsEntity();
                commentsEntity.setUserName(LoginKeyUtil.getBizUserName());
                commentsEntity.setHeadImgUrl(LoginKeyUtil.getUserPhoto());
                commentsEntity.setUserId(LoginKeyUtil.getBizUserId());
                commentsEntity.setContent(commitStr);
                pingLunRow.getComments().add(0, commentsEntity);
                adapter.notifyDataSetChanged();

                commonPresenter.sendCountryComment(pingLunRow.getId(), commitStr, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
            }else if (commentListType == 2) {
                // Type 2 needs a row picked through showBottomDialog2; without one nothing is
                // sent.
                if (pingLunRow2 == null) {
                    return;
                }
                // The report labels video rows, itemType 26, as "视频" and other rows as "新闻".
                String content = "新闻";
                if (pingLunRow2.getItemType() == 26) {
                    content = "视频";
                }
                // The count is raised only when behaviour data exists. Example: 4 becomes 5, and
                // the adapter is refreshed either way.
                ContentBehavior contentBehavior = pingLunRow2.getContentBehavior();
                if (contentBehavior != null) {
                    int count = contentBehavior.getCommentCount();
                    contentBehavior.setCommentCount(count+1);
                }
                adapter.notifyDataSetChanged();

                commonPresenter.sendComment(pingLunRow2.getId(), commitStr, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
                // The comment action is reported right after the send call, without waiting for
                // its result.
                ReportActionUtils.reportNewDetail(null, content, pingLunRow2.getId(), "评论", commitStr);
            }
        }
    }

    /**
     * Hides the keyboard and then closes the dialog. It is called from the comment success
     * callbacks.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * Only the column name "作者" starts a request. For any other name nothing is fetched, and the
     * loading header stays until a pull removes it.
     */
    private void loadData(int pageIndex) {
        if (columName.equals("作者")) {
            loadAuthorList(pageIndex);
        }
    }

    /**
     * 获取表扬榜
     */
    private void loadGoodRank(final View goodView) {
        // Fetches the praise ranking for this creator and fills the rank header view that is
        // passed in.
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",createById);
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<goodRankEntity>() {
            @Override
            public void success(goodRankEntity rootNew) {
                // A response without data leaves the header unchanged.
                if (rootNew.getData() == null) {
                    return;
                }
                List<goodRankEntity.goodRank> rankList = rootNew.getData().getRankList();
                CircleImageView view1 =  (CircleImageView)goodView.findViewById(R.id.icon_head1);
                CircleImageView view2 =  (CircleImageView)goodView.findViewById(R.id.icon_head2);
                CircleImageView view3 =  (CircleImageView)goodView.findViewById(R.id.icon_head3);

                TextView txt_no1name = (TextView)goodView.findViewById(R.id.txt_no1name);
                TextView txt_no2name = (TextView)goodView.findViewById(R.id.txt_no2name);
                TextView txt_no3name = (TextView)goodView.findViewById(R.id.txt_no3name);

                TextView txt_by1 = (TextView)goodView.findViewById(R.id.txt_by1);
                TextView txt_by2 = (TextView)goodView.findViewById(R.id.txt_by2);
                TextView txt_by3 = (TextView)goodView.findViewById(R.id.txt_by3);

                // The same placeholder and error image is used for all three avatars while Glide
                // loads them or after a load fails.
                RequestOptions options = new RequestOptions().
                        placeholder(R.mipmap.ahg)
                        .error(R.mipmap.ahg);

                // Up to three slots are filled by list position. Example: with two entries, slots
                // 1 and 2 get avatar, name and "被表扬N次", and slot 3 keeps its layout defaults.
                if (rankList.size() > 0) {
                    Glide.with(view1.getContext()).load(rankList.get(0).getHeadImgUrl()).apply(options).into(view1);
                    txt_no1name.setText(rankList.get(0).getName());
                    txt_by1.setText("被表扬"+rankList.get(0).getTotal()+"次");
                }
                if (rankList.size() > 1) {
                    Glide.with(view2.getContext()).load(rankList.get(1).getHeadImgUrl()).apply(options).into(view2);
                    txt_no2name.setText(rankList.get(1).getName());
                    txt_by2.setText("被表扬"+rankList.get(1).getTotal()+"次");
                }
                if (rankList.size() > 2) {
                    Glide.with(view3.getContext()).load(rankList.get(2).getHeadImgUrl()).apply(options).into(view3);
                    txt_no3name.setText(rankList.get(2).getName());
                    txt_by3.setText("被表扬"+rankList.get(2).getTotal()+"次");
                }

                // The viewer's own praise total and rank are written as plain text below the top
                // three.
                TextView txt_bynum = (TextView)goodView.findViewById(R.id.txt_bynum);
                TextView txt_pmnum = (TextView)goodView.findViewById(R.id.txt_pmnum);
                txt_bynum.setText(""+rootNew.getData().getMyTotal());
                txt_pmnum.setText(""+rootNew.getData().getMyRank());
            }

            @Override
            public void failure(String error) {
                // On failure only the refresh indicator is stopped; the header keeps what it
                // showed before.
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.getCountryGoodRank(params, responsJsonObjectData);
    }

    //加载好人好事数据
    private void loadGoodData(final int pageIndex) {
        // Requests one page of good-deed rows, sent as pageNo, for this creator.
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNo",""+pageIndex);
        params.put("userId",createById);
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> data = rootNew.getData().getRows();

                if (data != null) {
                    for (Rows item : data) {
                        // File types 0 and 2 both become 2, so the adapter sees one value for
                        // both; other types pass through unchanged.
                        if (item.getFileType() == 0 || item.getFileType() == 2) {
                            item.setFileType(2);
                        }
                    }
                }

                // pageCount is recorded from the page requested. If a page fails, pageCount stays
                // where it was and a later pull-up asks for the same page again.
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // Page 1 replaces the list, and later pages are appended after the rows already
                // shown.
                if (pageIndex == 1) {
                    homeNews.clear();
                }
                homeNews.addAll(data);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
                // The loading header is removed on success and on failure alike.
                adapter.removeHeaderView(progress_view);
            }

            @Override
            public void failure(String error) {
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // These overrides only forward to the base class, so errors other than failure(String)
            // behave as the base defines them.
            @Override
            public void failure(int errerCode, String error) {
                super.failure(errerCode, error);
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
            public void errorResponsDataTwo(int code, String error) {
                super.errorResponsDataTwo(code, error);
            }

            @Override
            public void errorResponsData(int code, String error) {
                super.errorResponsData(code, error);
            }
        };
        httpProxy.getCountryGoodList(params, responsJsonObjectData);
    }

    //加载联盟列表数据
    private void loadUnionList(final int pageIndex) {
        // Requests one page of community rows, sent as pageNo, for this creator. Each row is given
        // an adapter view type before display.
        HashMap<String,String> params = new HashMap<>();
        params.put("pageNo",""+pageIndex);
        params.put("userId",createById);
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<CountryAllEntity>() {
            @Override
            public void success(CountryAllEntity rootNew) {
                // A response without data returns before the list or the refresh state is touched.
                if (rootNew.getData() == null) {
                    return;
                }
                List<CountryAllEntity.Rows> data = rootNew.getData().getRows();

                if (data != null) {
                    for (CountryAllEntity.Rows item : data) {
                        // A file type of "1" maps to item type 15 and any other value to 14.
                        // Example: "1" gives 15 and "2" gives 14.
                        if (item.getFileType().equals("1")) {
                            item.setItemType(15);
                        }else{
                            item.setItemType(14);
                        }
                    }
                }

                // Same paging bookkeeping as loadGoodData: the requested page is recorded, and
                // page 1 clears the list.
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                if (pageIndex == 1) {
                    homeNews.clear();
                }
                homeNews.addAll(data);
                adapter.notifyDataSetChanged();

                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            @Override
            public void failure(String error) {
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // Forwarding overrides with no added behaviour.
            @Override
            public void failure(int errerCode, String error) {
                super.failure(errerCode, error);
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
            public void errorResponsDataTwo(int code, String error) {
                super.errorResponsDataTwo(code, error);
            }

            @Override
            public void errorResponsData(int code, String error) {
                super.errorResponsData(code, error);
            }
        };
        httpProxy.getCountryUnionList(params, responsJsonObjectData);
    }

    /**
     * Loads one page of a creator's articles and turns each row's file type into the view type the
     * adapter draws.
     */
    private void loadAuthorList(final int pageIndex) {
        HashMap<String,String> params = new HashMap<>();
        // For "作者全部" the request carries no columnId; every other column sends its id.
        if (!columId.equals("作者全部")) {
            params.put("columnId", columId);
        }
        // This endpoint takes the page number as "page", not "pageNo", and the creator as
        // createById.
        params.put("page",""+pageIndex);
        params.put("createById",createById);
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                List<Rows> data = rootNew.getData().getRows();
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // The list is cleared before the new rows are converted, so only the freshly
                // fetched rows are changed by the loop.
                if (pageIndex == 1) {
                    homeNews.clear();
                }
                // Server fileType 3 becomes 26, which the click and like code treat as video. The
                // other rows are typed by their cover image paths.
                for (Rows item : data) {
                    if (item.getFileType() == 3) {
                        item.setFileType(26);
                    }else {
                        // With no cover path the row gets 24. Otherwise the comma-separated count
                        // decides: "a.jpg,b.jpg,c.jpg" splits into 3 and gets 25, while "a.jpg"
                        // gets 23.
                        if (TextUtils.isEmpty(item.getTitleFilePath())) {
                            item.setFileType(24);
                        }else {
                            String[] paths = item.getTitleFilePath().split(",");
                            if (paths.length >= 3) {
                                item.setFileType(25);
                            }else {//路径少于三张
                                item.setFileType(23);
                            }
                        }
                    }
                }
                // Rows are appended after the mapping, and then the refresh indicator and loading
                // header are cleared.
                homeNews.addAll(data);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            @Override
            public void failure(String error) {
                recyclerView.onRefreshComplete();
                adapter.removeHeaderView(progress_view);
            }

            // Forwarding overrides; only failure(String) adds behaviour here.
            @Override
            public void failure(int errerCode, String error) {
                super.failure(errerCode, error);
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
            public void errorResponsDataTwo(int code, String error) {
                super.errorResponsDataTwo(code, error);
            }

            @Override
            public void errorResponsData(int code, String error) {
                super.errorResponsData(code, error);
            }
        };
        httpProxy.loadAuthorList(params, responsJsonObjectData);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // Passes the uri to the host if one is attached; otherwise the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The loading header is dropped first so it does not stay above the list after a manual
        // refresh.
        adapter.removeHeaderView(progress_view);
        // With no network the gesture ends at once with a toast, and the list is left as it is.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // Reloads page 1, whose success callback clears homeNews before adding rows.
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same header removal and network check as pull-down.
        adapter.removeHeaderView(progress_view);
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // Example: pageCount 3 and pageTotal 3 show "已加载全部新闻内容" and stop the spinner without a
        // request.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            // The next page is requested without raising pageCount. The success callbacks set it
            // to the page they asked for, so a failed page is asked for again.
            loadData(pageCount + 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements the interface; any other
        // host leaves it null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops late network callbacks from reaching a detached host.
        mListener = null;
    }

    /**
     * Callbacks the host activity may implement to receive events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onFragmentInteraction receives uris from onButtonPressed, and updateUserData is called
         * after the server confirms a delete.
         */
        void onFragmentInteraction(Uri uri);
        void updateUserData();
    }

    private void initLike() {
        // Builds the image provider for the like overlay. It must run after
        // super_like_layout_comment is assigned.
        BitmapProvider.Builder builder = new BitmapProvider.Builder(getActivity());
        // Emoji images the like animation draws from.
        builder.setDrawableArray(new int[]{
                R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28
        });
        // Digit images, listed from num_0 to num_9 by resource name.
        builder.setNumberDrawableArray(new int[]{
                R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9
        });
        // Level word images, listed from level 1 to level 3.
        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3
        });
        // The provider is built once per view creation and attached to the overlay.
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * The launch point is the tapped view's position plus its parent's position, so it is in the
     * coordinates of the parent's parent. It sits at the view's horizontal centre and top edge;
     * for example, parent x 0, view x 200 and width 100 give x = 250.
     */
    protected void anaimateZan(View parentView) {
        View v = (View) parentView.getParent();
        // Debug log of the summed coordinates before the launch.
        Logger.d(TAG, "X === " + (v.getX()+parentView.getX()) + "==== Y = " + (v.getY()+parentView.getY()));
        super_like_layout_comment.launch((int)(v.getX()+parentView.getX() + parentView.getWidth()*0.5f), (int)(v.getY()+parentView.getY()));
    }
}
