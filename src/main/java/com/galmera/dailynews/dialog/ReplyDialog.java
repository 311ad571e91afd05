/*
 * Shows one top-level comment and its replies in a bottom sheet that opens fully expanded, and
 * lets the user post a reply. The comment arrives as a serializable argument under ARG_PARAM1.
 * onActivityCreated reads it, fills the header and fetches the replies into the shared comments
 * list that backs the adapter. Tapping the header or a reply sets parentId and opens the input
 * bar. The release button then posts the text with topParentId, parentId and coreContentId.
 * Closing through the close button calls the optional IClose listener before dismissing.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDialog extends BottomSheetDialogFragment  implements View.OnClickListener{

    /**
     * Bundle key under which the caller stores the serializable comment row shown at the top.
     */
    public static final String ARG_PARAM1 = "param1";
    private View bottom_bar_editable;
    private EditText edit_text;
    private TextView text_name;
    private TextView text_desc, text_time;
    private RecyclerView recycler_view;
    private CircleImageView image_portrait,img_ver;
    private HttpProxy httpProxy = new HttpProxy();
    private NewsDetailAdapter adapter;
    /**
     * Handed to the adapter by reference, so it is always cleared and refilled in place rather
     * than replaced; a new list would not be seen by the adapter.
     */
    private List<NewDetailMultiItemEntity> comments = new ArrayList<>();
    private TextView text_title;
    private CommonPresenter commonPresenter;
    private NewComents.Rows rows;
    private String topParentId;//根评论ID
    private String parentId;//将要回复的评论ID
    /**
     * Content id of the article the root comment belongs to; it is sent with every reply.
     */
    private String coreContentId;
    /**
     * Optional; when null, the close button only dismisses without a refresh callback.
     */
    private IClose closListenser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because setStyle only takes effect if called before onCreateDialog
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Resize mode lets the window shrink when the keyboard opens, so the input bar stays
        // visible above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口高度为屏幕高度
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container id the support library's bottom-sheet dialog
            // uses; forcing its height to MATCH_PARENT makes the sheet fill the screen.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        /**
         * 设置View高度
         */
        View view = getView();
        if(view !=null) {
            ViewParent viewParent = view.getParent();

            if (null != viewParent) {
                View parent = (View)viewParent;

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)parent.getLayoutParams();
                // The view's parent is the CoordinatorLayout child that carries the
                // BottomSheetBehavior. Expanding it at start and setting the peek height to the
                // measured content height keeps the sheet from resting half-collapsed.
                BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams.getBehavior();
                //一开始就展开
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(view.getMeasuredHeight());

            }
        }
    }

    /**
     * Reveals the input bar and makes the field focusable again. hideEditLayout removes
     * focusability, so without these calls the field could not be typed into after a post.
     */
    private void showEditLayout() {
        bottom_bar_editable.setVisibility(View.VISIBLE);
        TDevice.showSoftKeyboard(edit_text);
        edit_text.setFocusable(true);
        edit_text.setFocusableInTouchMode(true);
        edit_text.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_reply, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The root id and content id are taken once from the argument row and stay fixed for
            // the dialog's life; every reply posted uses them.
            rows = (NewComents.Rows) getArguments().getSerializable(ARG_PARAM1);
            topParentId = rows.getId();
            coreContentId = rows.getCoreContentId();
        }
        View view  = getView();
        bottom_bar_editable = view.findViewById(R.id.bottom_bar_editable);
        view.findViewById(R.id.btn_release).setOnClickListener(this);
        edit_text = bottom_bar_editable.findViewById(R.id.edit_text);
        edit_text.setHint("回复");
        text_name = view.findViewById(R.id.text_name);
        text_desc = view.findViewById(R.id.text_desc);
        text_time = view.findViewById(R.id.text_time);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        commonPresenter = new CommonPresenter();
        // Cleared before the adapter is built, so a re-created view starts without stale replies.
        comments.clear();
        adapter = new NewsDetailAdapter(comments);
        recycler_view.setAdapter(adapter);
        view.findViewById(R.id.image_close).setOnClickListener(this);
        image_portrait = view.findViewById(R.id.image_portrait);
        img_ver = view.findViewById(R.id.img_ver);
        text_title = view.findViewById(R.id.text_title);
        if (rows != null) {
            text_name.setText(rows.getUserName());
            text_desc.setText(rows.getCommentContent());
            text_time.setText(DateUtil.getTimestampString(rows.getCommentDate()));
            GlideUtil.with(UriUtil.checkUri(rows.getUserPortrait()), image_portrait);
            // The title uses the row's own reply count, not the size of the fetched list, so the
            // two can differ.
            text_title.setText(rows.getReplyCount() + "条回复");

            // The badge is INVISIBLE rather than GONE, so the header keeps the same space whether
            // or not identity info is present.
            if (StringUtils.isEmpty(rows.getUserIdentifyInfo())) {
                img_ver.setVisibility(View.INVISIBLE);
            } else {
                img_ver.setVisibility(View.VISIBLE);
            }
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // Only reply rows can be answered; other item types are ignored. Setting parentId
                // makes the next post answer this reply, while topParentId stays the root.
                if (object instanceof NewComents.Rows) {
                    edit_text.setHint("回复 " + ((NewComents.Rows)object).getUserName()+"：");
                    showEditLayout();
                    parentId = ((NewComents.Rows) object).getId();

                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.like_click) {
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        int like = ((NewComents.Rows)object).getLike() ;
                        // Toggles locally: 1 becomes 0, and any other value becomes 1. It then
                        // passes the row's content id, 1 and the row id to the presenter and
                        // redraws. The notified position adds the header count because adapter
                        // item positions exclude headers, while RecyclerView positions include
                        // them.
                        like = like == 1 ? 0 : 1;
                        ((NewComents.Rows) object).setLike(like);
                        commonPresenter.zanAndcai(((NewComents.Rows) object).getCoreContentId(), 1, ((NewComents.Rows) object).getId());
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                } else if (id == R.id.text_desc) {
                    // Tapping a reply's text opens the author page of the comment it answers, but
                    // only when that parent comment is present.
                    Object object = adapter.getItem(position);
                    if (object instanceof NewComents.Rows) {
                        NewComents.Rows rows = (NewComents.Rows)object;
                        if (rows.getParentComment() != null) {
                            UiNavigateUtil.startAuthorActivity(getActivity(), rows.getParentComment().getUserId(), rows.getParentComment().getUserName());
                        }
                    }
                }
            }
        });

        View header = view.findViewById(R.id.layout_header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the root header resets the hint and targets the root comment itself.
                edit_text.setHint("回复");
                showEditLayout();
                parentId = rows.getId();
            }
        });
        loadCommentComents(rows);
    }

    /**
     * Fetches the replies of the given row by its id. On status 200 it parses data.rows with Gson
     * and replaces the list contents. Other statuses, JSON errors and failures leave the list as
     * it was.
     */
    private void loadCommentComents(NewComents.Rows rows) {
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 for a missing status field, so that case is treated as
                    // unsuccessful.
                    if (200 == object.optInt("status")) {
                        String data = object.optString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String rows = jsonObject.optString("rows");
                        Gson gson = new Gson();
                        ArrayList<NewComents.Rows> result = gson.fromJson(rows,
                                new TypeToken<List<NewComents.Rows>>() {
                                }.getType());
                        comments.clear();
                        comments.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String errMsg) {

            }
        };

        httpProxy.httpGetCommentReply(rows.getId(),callBack);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Posting needs a login; without one the user is sent to the login screen and nothing is
        // sent. Whitespace-only text trims to empty and is rejected with a toast.
        if (viewId == R.id.btn_release) {
            if (LoginKeyUtil.isLogin()) {
                String content = edit_text.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("写点什么吧！");
                } else {
                    uploadComment(content);
                }
            } else {
                UiNavigateUtil.toastLoginActivity(getActivity());
            }

        } else if (viewId == R.id.image_close) {
            // The listener fires before dismiss, so the caller is notified while the dialog still
            // exists.
            if (closListenser != null) {
                closListenser.RefreshData();
            }
            dismiss();

        }
    }

    public void setClosListenser(IClose closListenser) {
        this.closListenser = closListenser;
    }

    /**
     * parentId falls back to topParentId when no reply was picked, so a post with nothing selected
     * answers the root comment. parentId is not reset afterwards, so later posts keep the same
     * target until another item is tapped. The input is hidden and cleared right after sending,
     * without waiting for the response. The list is not reloaded.
     */
    private void uploadComment(String content) {
        HashMap<String,String> options  = new HashMap<>();
        ResponsStringData callBack = new ResponsStringData() {
            @Override
            public void success(String response) {
                ToastUtil.show("评论成功,正在审核中.....");
                edit_text.setHint("回复");
            }

            @Override
            public void failure(String errMsg) {

            }
        };
        options.put("topParentId", topParentId);
        if (TextUtils.isEmpty(parentId)) {
            options.put("parentId", topParentId);
        } else {
            options.put("parentId", parentId);
        }
        options.put("coreContentId", coreContentId);
        options.put("commentContent", content);
        httpProxy.sendCommentForNews(options, callBack);
        hideEditLayout();
        edit_text.setText("");
    }

    /**
     * Clears focus and removes focusability, so the field cannot take focus again until
     * showEditLayout restores it. The input bar itself stays visible.
     */
    private void hideEditLayout() {
        edit_text.clearFocus();
        TDevice.hideSoftKeyboard(edit_text);
        edit_text.setFocusable(false);
        edit_text.setFocusableInTouchMode(false);
    }

    /**
     * The host sets this to be told when the user closes the dialog with the close button; other
     * ways of dismissing do not call it.
     */
    public interface IClose {
        void RefreshData();

    }

}
