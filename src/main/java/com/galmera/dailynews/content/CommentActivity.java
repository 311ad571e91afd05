/*
 * Shows the comment list for one news item and lets the user post a comment from a bottom dialog.
 * The item id arrives as an intent extra and is reused for loading, liking and posting. Every
 * resume fetches comments through httpProxy. Page 1 replaces the shared list, later pages append
 * to it, and the adapter that reads that same list is then refreshed. Tapping the comment bar
 * opens a dialog built once in onCreate. Its release button checks login, user name and text,
 * inserts the new comment at the top, and sends it, closing the dialog only when the send
 * succeeds.
 */
package com.galmera.dailynews.content;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BasicActivity implements View.OnClickListener {

    RecyclerView recycler_view;
    NewsDetailAdapter adapter;
    ImageView image_left;
    LinearLayout layout_comment;
    /**
     * Read from the "newId" intent extra; it is null when the extra is absent.
     */
    String newId;
    private View progress_view;
    MarqueeTextView textview_comment_desc;
    private CommonPresenter commonPresenter;

    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private BottomDialog bottomDialog;
    /**
     * Backing list handed to the adapter in onCreate; loading and posting change it in place, so
     * each change must be followed by an adapter notify call to show up.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_images_comment);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        commonPresenter = new CommonPresenter();
        // Must run before any showBottomDialog call, since that method uses the dialog and edit
        // text without null checks.
        initDialog();
        newId = this.getIntent().getStringExtra("newId");
        recycler_view = (RecyclerView) this.findViewById(R.id.recycler_view);
        image_left = (ImageView) this.findViewById(R.id.image_left);
        layout_comment = (LinearLayout) this.findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);
        progress_view = this.findViewById(R.id.progress_view);
        image_left.setOnClickListener(this);
        textview_comment_desc = (MarqueeTextView) this.findViewById(R.id.textview_comment_desc);
        adapter = new NewsDetailAdapter(commnets);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewComents.Rows rows = (NewComents.Rows) adapter.getItem(position);
                showReplyDialog(rows, adapter);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //子View的点击事件
                int headView = adapter.getHeaderLayoutCount();
                if (view.getId() == com.galmera.dailynews.R.id.like_click) {//赞按钮的点击事件
                    Object dataObj = adapter.getItem(position);
                    if (dataObj instanceof NewComents.Rows) {
                        NewComents.Rows comment = (NewComents.Rows) dataObj;
                        int like = comment.getLike();
                        // Toggles the like state: 1 becomes 0, and 0 or any other value becomes 1.
                        // The local value changes before the request is sent, so the row updates
                        // at once.
                        comment.setLike(like == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, comment.getId());
                        // The position passed to this listener leaves out header rows, so the
                        // header count is added back; with one header, item 3 is refreshed at
                        // adapter row 4.
                        adapter.notifyItemChanged(position + headView);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so returning from the login or profile
        // screen opened by checkComment shows fresh comments.
        loadComments(newId);
    }

    private void loadComments(String id) {

        ResponsJsonObjectData<NewComents> callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents coments) {
                // Hidden on any response, even a non-200 status, which leaves the list unchanged.
                progress_view.setVisibility(View.GONE);
                if (coments.getStatus() == 200) {
                    int records = coments.getData().getRecords();
                    // With 0 records the first message is shown, with 1 to 29 the second, and with
                    // 30 or more the third.
                    if (records == 0) {
                        textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
                    } else if (records < 30) {
                        textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
                    } else {
                        textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
                    }
                    // Page 1 replaces the list, which drops any comment inserted locally by
                    // checkComment; later pages append to it.
                    if (coments.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(coments.getData().getRows());
                    } else {
                        commnets.addAll(coments.getData().getRows());
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String errorEvent) {
                progress_view.setVisibility(View.GONE);
            }
        };
        httpProxy.httpGetNewsComments(id, callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.layout_comment:
                showBottomDialog("添加评论");
                break;

        }

    }

    private void initDialog() {
        // The dialog is built only once; later calls keep the existing views and listeners.
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);

            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            // Closes the keyboard on every dismissal, including back presses and taps outside, not
            // only after a successful send.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }

    }

    public void showBottomDialog(String hint) {

        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        // The default hint is left unchanged; any other hint replaces it, with one trailing space
        // added.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        //延迟弹出软键盘
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after show, giving the dialog time to appear before the keyboard is
                // requested for the edit text.
                TDevice.showSoftKeyboard(bottom_bar_edit_text);

            }
        }, 50);
    }

    private void checkComment() {
        //评论前进行校验
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        // A user name stored as the literal text "null" is treated the same as an empty one.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            String content = bottom_bar_edit_text.getText().toString();
            // Only an empty string is rejected; text made only of spaces passes.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            //模拟评论成功
            NewComents.Rows comnent = new NewComents.Rows();
            comnent.setUserName(LoginKeyUtil.getBizUserName());
            comnent.setUserPortrait(LoginKeyUtil.getUserPhoto());
            comnent.setUserId(LoginKeyUtil.getBizUserId());
            comnent.setCommentContent(content);
            // Inserted at the top before the request is sent, so the comment shows at once. It
            // stays in the list until the next page 1 load replaces the list.
            commnets.add(0, comnent);
            adapter.notifyDataSetChanged();
            //进行评论操作
            commonPresenter.sendComment(newId, content, new HttpResponeInterface() {
                @Override
                public void success() {
                    // The dialog closes only on success; otherwise it stays open with the typed
                    // text still in place.
                    dismissBottomDialog();
                }
            });

        }
    }

    public void dismissBottomDialog() {
        // The dismiss listener set in initDialog closes the keyboard again, so both paths leave it
        // hidden.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }
}
