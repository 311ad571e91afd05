/*
 * Shows a news item's comments in a bottom sheet fragment that takes three quarters of the screen
 * height, with a second bottom dialog for typing a new comment. The list passed in the arguments
 * backs the adapter directly, so adding a comment means editing that list and notifying the
 * adapter. Tapping a comment opens a ReplyDialog, and tapping its like button toggles the like
 * locally and reports it through CommonPresenter. A posted comment is inserted at the top at once,
 * the count is passed to the host through RefreshComment, and closing the sheet calls the IClose
 * listener.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends BottomSheetDialogFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    public static final String ARG_PARAM1 = "param1";
    private HttpProxy httpProxy = new HttpProxy();
    /**
     * Copy of the comment entries taken from rows in onActivityCreated; checkComment uses it to
     * rebuild rows with the newest comment first.
     */
    private List<NewDetailMultiItemEntity> comments = new ArrayList<>();
    /**
     * Backing list of the adapter, filled from the ARG_PARAM1 argument, so changes to it show
     * after a notify call.
     */
    private List<NewDetailMultiItemEntity> rows = new ArrayList<>();
    View view;
    /**
     * Filled only by loadComments: page 1 replaces its contents and later pages are appended.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private String newId;
    /**
     * Last page loaded, starting at 1; onPullUpToRefresh compares it with pageTotal.
     */
    private int pageCount = 1;
    private PullToRefreshRecyclerView recycler_view;
    private NewsDetailAdapter adapter;
    private int pageTotal;
    Rows bean;
    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private CommonPresenter commonPresenter;
    private TextView btn_release;
    private View bottom_bar_editable_ex;
    private ReplyDialog replyDialog;
    private ReplyDialog.IClose CloseLisener;
    private TextView text_title;

    /**
     * Must be called before a comment is posted, because checkComment uses refreshComment, view
     * and bean with no null check.
     */
    public void setRefreshComment(RefreshComment refreshComment, View view, Rows bean) {
        this.refreshComment = refreshComment;
        this.view = view;
        this.bean = bean;
    }

    private RefreshComment refreshComment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BottomSheetEdit is applied in onCreate so it is set before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        // Adjust-resize makes the window shrink when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            //获得底层的弹出窗体
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            WindowManager manager = getActivity().getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int height = outMetrics.heightPixels;
            // The sheet is fixed at three quarters of the screen height, for example 1920 px gives
            // (1920 * 3) / 4 = 1440 px.
            bottomSheet.getLayoutParams().height = (height * 3) / 4;
        }
        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            if (parent != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                // The sheet opens fully expanded, and the peek height is set to the content view's
                // measured height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                //折叠高度设为内容视图的测量高度
                behavior.setPeekHeight(view.getMeasuredHeight());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_comment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, rows keeps its empty list and newId stays null.
            rows = (List<NewDetailMultiItemEntity>) getArguments().getSerializable(ARG_PARAM1);
            newId = getArguments().getString("newId");
        }
        commonPresenter = new CommonPresenter();
        initDialog();
        View view = getView();
        view.findViewById(R.id.layout_comment).setOnClickListener(this);
        recycler_view = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setMode(PullToRefreshBase.Mode.BOTH);
        comments.clear();
        // comments starts as a copy of rows, and checkComment relies on this to remove and re-add
        // the comment entries.
        comments.addAll(rows);
        adapter = new NewsDetailAdapter(rows);
        recycler_view.getRefreshableView().setAdapter(adapter);
        recycler_view.setScrollingWhileRefreshingEnabled(true);
        // Mode is set to BOTH and then DISABLED, and the last value set is DISABLED.
        recycler_view.setMode(PullToRefreshBase.Mode.DISABLED);
        recycler_view.setOnRefreshListener(this);
        view.findViewById(R.id.image_close).setOnClickListener(this);
        text_title = (TextView) view.findViewById(R.id.text_title);
        if (rows != null) {
            // The title shows the entry count followed by the comment-count label, for example 12
            // entries give "12条评论".
            text_title.setText(rows.size() + "条评论");
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // Only NewComents.Rows items open a reply, and other multi-item types in the list
                // are ignored.
                if (item instanceof NewComents.Rows) {
                    NewComents.Rows newcomnent = (NewComents.Rows) item;
                    showReplyDialog(newcomnent, adapter);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                int i = view.getId();
                if (item instanceof NewComents.Rows) {
                    NewComents.Rows newcomnent = (NewComents.Rows) item;
                    if (i == R.id.like_click) {
                        // A user who is not logged in is sent to login, and the like state is left
                        // unchanged.
                        if (!LoginKeyUtil.isLogin()) {
                            UiNavigateUtil.toastLoginActivity(getActivity());
                            return;
                        }
                        // Toggles between 1 and 0 locally before the request is sent, so the icon
                        // changes without waiting for the server.
                        newcomnent.setLike(newcomnent.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, newcomnent.getId());
                        // The header count is added because the item position does not include
                        // headers, for example with one header item 3 is redrawn at row 4.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        });
    }


    private void loadComments(String newId, final int pageIndex) {
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<NewComents>(){
            @Override
            public void success(NewComents coments) {
                // Only status 200 updates the list and the page counters, and any other status
                // leaves them as they were.
                if(coments.getStatus()==200){
                    if(pageIndex==1){
                        commnets.clear();
                        commnets.addAll(coments.getData().getRows());
                    }else{
                        commnets.addAll(coments.getData().getRows());
                    }
                    pageCount=pageIndex;
                    pageTotal = coments.getData().getTotal();
                }
                // Called on both success and failure so the pull-to-refresh indicator always
                // stops.
                recycler_view.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                recycler_view.onRefreshComplete();
            }
        };
        httpProxy.httpGetNewsComments(newId,responsJsonObjectData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_comment:
                // Passing the default label leaves the hint of the input field unchanged, as
                // showBottomDialog shows.
                showBottomDialog("添加评论");
                break;
            case R.id.image_close:
                dismiss();
                break;
        }
    }


    private IClose closListenser;

    public void setClosListenser(IClose closListenser) {
        this.closListenser = closListenser;
    }

    /**
     * Posts text from the input dialog once the user is logged in and has a user name, where the
     * literal string "null" counts as no name.
     */
    private void checkComment(String s) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(getActivity());
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName())
                || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(getActivity());
            return;
        }
        NewComents.Rows singleComment = new NewComents.Rows();
        singleComment.setUserName(LoginKeyUtil.getBizUserName());
        singleComment.setUserPortrait(LoginKeyUtil.getUserPhoto());
        singleComment.setUserId(LoginKeyUtil.getBizUserId());
        singleComment.setCommentContent(s);
        // Rebuilds rows with the new comment first, for example rows [A, B] and comments [A, B]
        // become [] and then [N, A, B].
        rows.removeAll(comments);
        comments.add(0, singleComment);
        rows.addAll(comments);
        adapter.notifyDataSetChanged();
        // The comment is already in the list before the request, and the input dialog is closed
        // only when the request succeeds.
        commonPresenter.sendComment(newId, s, new HttpResponeInterface() {
            @Override
            public void success() {
                dismissBottomDialog();
            }
        });
        text_title.setText(rows.size() + "条评论");
        // Passes the new count as a string, for example "3" after the second comment is added to
        // one existing comment.
        refreshComment.RefreshComment(rows.size()+"",view,newId,bean);
        hideEditLayout();
        Runnable runnableStep = new Runnable() {
            @Override
            public void run() {
                recycler_view.getRefreshableView().smoothScrollToPosition(0);
            }
        };
        // Waits one second before scrolling the list to the top, where the new comment sits.
        recycler_view.postDelayed(runnableStep, 1000);
    }

    public interface RefreshComment {
        void RefreshComment(String s, View view, String newId, Rows bean);
    }

    private void hideEditLayout() {
    }

    protected void showReplyDialog(NewComents.Rows newcomnent, final BaseQuickAdapter adapter) {
        // The ReplyDialog and its close listener are created once and reused, so the listener
        // keeps the adapter from the first call.
        if (replyDialog == null) {
            replyDialog = new ReplyDialog();
        }
        if (CloseLisener == null) {
            CloseLisener = new ReplyDialog.IClose() {
                @Override
                public void RefreshData() {
                    adapter.notifyDataSetChanged();
                }
            };
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("param1", newcomnent);
        // A dialog that is already added is not shown again, and the new arguments for it are
        // dropped.
        if(!replyDialog.isAdded()){
            replyDialog.setArguments(bundle);
            replyDialog.show(getActivity().getSupportFragmentManager(), "reply dialog");
            replyDialog.setClosListenser(CloseLisener);
        }
    }


    /**
     * Builds the comment input dialog only once; its layout, edit text and release button are kept
     * in fields for showBottomDialog and dismissBottomDialog.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(getContext(), true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = ((EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text));
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contentString = bottom_bar_edit_text.getText().toString();
                    // Empty input shows a toast and nothing is posted.
                    if (TextUtils.isEmpty(contentString)) {
                        ToastUtil.show("写点什么吧！");
                        return;
                    }
                    checkComment(contentString);
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal of the input dialog also closes the keyboard.
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    public void showBottomDialog(String text) {
        bottomDialog.show();
        // Clears any earlier text each time the dialog opens; any other label becomes the hint,
        // followed by a space.
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(text)) {
            bottom_bar_edit_text.setHint(text + " ");
        }
        // The keyboard request runs 50 ms after show so that it comes after the dialog has been
        // shown.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // With no network, the spinner is stopped and no page is requested.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recycler_view.onRefreshComplete();
            return;
        }
        // Stops once the last page is reached, for example pageCount 3 and pageTotal 3; with
        // pageCount 1 and pageTotal 3 it calls loadComments with 2.
        if(pageCount>=pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recycler_view.onRefreshComplete();
            return;
        }
        if(pageCount < pageTotal) {
            pageCount ++;
            loadComments(newId,pageCount);
        }
    }

    public interface IClose {
        void RefreshData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before super.onDismiss runs the fragment's own dismissal.
        if (closListenser != null) {
            closListenser.RefreshData();
        }
        super.onDismiss(dialog);
    }
}
