/*
 * Shows one paged list of users, either those a user follows or that user's fans, picked by the
 * two strings given to newInstance. Once the view is created it sets a pull-to-refresh list over a
 * FollowAndFansAdapter that shares this fragment's data list, then loads page 1 behind a progress
 * dialog. Pulling down reloads page 1 and replaces the list; pulling up loads the next page and
 * appends it, until the page number reaches the total from the last reply. Both pulls stop early
 * with a toast when there is no network, and tapping a row opens AuthorHomeActivity for that user.
 */
package com.galmera.dailynews.follow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FollowAndFansBean;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowAndFansFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, FollowAndFansAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent as the "userId" field of each list request.
     */
    private String mParam1;
    /**
     * Sent as the "followType" field, so it picks which list the server returns.
     */
    private String mParam2;
    protected HttpProxy httpProxy;
    private FollowAndFansAdapter adapter;
    private List<FollowBean> data;
    /**
     * The total from the latest successful reply; pull-up stops once pageCount reaches it.
     */
    private int pageTotal;
    private OnFragmentInteractionListener mListener;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * The last page loaded with success; it starts at 1 and moves only in the success callback.
     */
    private int pageCount = 1;
    protected LadingDialog dialog;

    public FollowAndFansFragment() {
    }

    /**
     * The arguments are kept in a Bundle, so they are read back in onCreate even when the system
     * re-creates the fragment.
     */
    public static FollowAndFansFragment newInstance(String param1, String param2) {
        FollowAndFansFragment fragment = new FollowAndFansFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and are sent as they are.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_follow_and_fans, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpProxy = new HttpProxy();
        data = new ArrayList<>();
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        // The adapter gets the same list instance that loadData fills, so adding to data and then
        // notifying is all a reload needs.
        adapter = new FollowAndFansAdapter(getActivity(), data);
        adapter.setOnItemClickListener(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh below.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setDividerPadding(0);
        // The dialog must exist before the first load, since both callbacks dismiss it.
        initDialog("加载中...");
        loadData(1);
    }

    /**
     * Asks for one page for mParam1 as seen by the signed-in user. Page 1 replaces the list, and a
     * higher page is added to its end.
     */
    private void loadData(final int pageNumber) {
        HashMap<String, String> fansmap = new HashMap<String, String>();
        fansmap.put("userId", mParam1);
        fansmap.put("currentUserId", LoginKeyUtil.getBizUserId());
        fansmap.put("followType", mParam2);
        fansmap.put("page", pageNumber + "");
        ResponsJsonObjectData callback = new ResponsJsonObjectData<FollowAndFansBean>() {
            @Override
            public void success(FollowAndFansBean t) {
                List<FollowBean> follows = t.getData().getFollows();
                // The cursor is set from the requested page only on success, so a failed page is
                // asked for again on the next pull-up. For example, with pageCount 1 and a total
                // of 3, pull-up asks for page 2; if that fails pageCount stays 1, and the next
                // pull-up asks for page 2 again.
                pageCount = pageNumber;
                pageTotal = t.getData().getTotal();
                // Clearing only for page 1 is what makes pull-down a full reload while pull-up
                // appends.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(follows);
                // The refresh indicator is closed on both success and failure.
                recyclerView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void failure(String s) {
                recyclerView.onRefreshComplete();
                dismissProgress();
            }
        };
        httpProxy.loadFollowAndFans(fansmap, callback);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network the indicator is closed here at once, since no callback would close it.
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }

        // Example: after page 3 of a total of 3, pageCount is 3, so a pull-up only shows the "all
        // loaded" toast and closes the indicator.
        if (pageCount >= pageTotal) {
                ToastUtil.show("已加载全部新闻内容");
                recyclerView.onRefreshComplete();
        } else if (pageCount < pageTotal) {
            // Requests the next page; the success callback advances the cursor.
            loadData(pageCount + 1);
        }
    }

    @Override
    public void onItemClick(String userID,String name) {
        // The target screen reads the user from the "userId" and "userName" extras.
        Intent intent = new Intent(getActivity(),AuthorHomeActivity.class);
        intent.putExtra("userId", userID);
        intent.putExtra("userName", name);
        getActivity().startActivity(intent);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates and shows a dialog that the user cannot close by touching outside it; loadData's
     * callbacks close it.
     */
    protected void initDialog(String title) {
        dialog = new LadingDialog(getActivity(), R.style.progress_dialog, title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
