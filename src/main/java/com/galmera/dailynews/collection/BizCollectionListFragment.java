/*
 * Shows a paged list of collected items or of viewing history in a pull-to-refresh RecyclerView,
 * and lets the user delete chosen rows or clear them all. The arguments from newInstance pick the
 * branches: tabId "collect" loads through loadNews, and any other value uses loadHistory. columId
 * "0" sends deletions to deleteCollect, and anything else to deleteHistory. Every page is appended
 * to homeNews, which the adapter renders directly. Pull-down clears the list and reloads page 1,
 * while pull-up asks for pageCount + 1 until pageTotal is reached. The adapter reports how many
 * ids are chosen through CallBackSize, and that count drives the delete button.
 */
package com.galmera.dailynews.collection;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh listener, click listener for the bottom buttons, and receiver of
 * the adapter's chosen-count callback.
 */
public class BizCollectionListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener, CollectListAdapter.CallBackSize {
    private PullToRefreshRecyclerView recyclerView;
    private ArrayList<Fragment> fragments;
    /**
     * This is the list the adapter was built on, so the load callbacks only add or clear rows here
     * and then notify the adapter.
     */
    private List<HomeMultiItemEntity> homeNews;
    private ArrayList<Colum> colums;
    private HttpProxy httpProxy;
    private CollectListAdapter adapter;
    /**
     * Holds the index of the last page that loaded successfully. Only success callbacks set it,
     * and onPullUpToRefresh compares it with pageTotal.
     */
    private int pageCount;
    /**
     * Holds the total taken from the last successful response. Pull-up stops asking for pages once
     * pageCount reaches it.
     */
    private int pageTotal;
    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String TAG = "BizListFragment";
    private String columId;
    private String tabId;
    LinearLayout ll_bottom_delete;
    private String mParam1;
    TextView onekey_delete;
    TextView delete;
    CollectInterface collectInterface;
    public BizCollectionListFragment() {
    }

    /**
     * param1 is kept only for logging, param2 becomes columId and selects the delete endpoint, and
     * param3 becomes tabId and selects the load endpoint.
     */
    public static BizCollectionListFragment newInstance(String param1, String param2, String param3) {
        BizCollectionListFragment fragment = new BizCollectionListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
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
        }
        // Every load and delete request goes through this proxy, so it must exist before
        // onViewCreated starts the first load.
        httpProxy = new HttpProxy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_biz_list_collect, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        // The list, adapter and listeners are wired before loadData runs, because the load
        // callbacks write into homeNews and the adapter.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_bottom_delete = (LinearLayout) view.findViewById(R.id.ll_bottom_delete);
        onekey_delete = (TextView) view.findViewById(R.id.onekey_delete);
        delete = (TextView) view.findViewById(R.id.delete);
        homeNews = new ArrayList<HomeMultiItemEntity>();
        adapter = new CollectListAdapter(homeNews);
        adapter.setCallBackSize(this);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(BizCollectionListFragment.this);
        ll_bottom_delete.setOnClickListener(this);
        onekey_delete.setOnClickListener(this);
        delete.setOnClickListener(this);
        Logger.d(TAG, mParam1 + "====== columTab = " + tabId);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item is cast to Rows. A null item is ignored, so nothing opens.
                Rows news = (Rows) adapter.getItem(position);
                if (news == null) return;
                UiNavigateUtil.startDetailActivity(getActivity(), news, "");
            }
        });
        //首次自动加载数据
        int pageIndex = 1;
        loadData(pageIndex);
    }

    /**
     * The whole tab switch is here. Only a case-insensitive match of "collect" loads collected
     * items, and any other tabId, null included, loads history.
     */
    private void loadData(int pageIndex) {
        if ("collect".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else {
            loadHistory(pageIndex);
        }

    }


    private void loadNews(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew response) {
                // Each row is tagged with local news type 1 to mark it as a collected entry.
                // History rows get 2.
                List<Rows> rows = response.getData().getRows();
                for (Rows row : rows) {
                    row.setLocalNewsType(1);
                }
                // pageCount only advances after the server has answered for this page. A failed
                // request leaves it unchanged, so the next pull-up asks for the same page.
                BizCollectionListFragment.this.pageCount = pageIndex;
                BizCollectionListFragment.this.pageTotal = response.getData().getTotal();
                BizCollectionListFragment.this.homeNews.addAll(rows);
                // The empty check looks at this page's rows only. A later page that comes back
                // empty reports isNull(true) even though earlier rows are still listed.
                if (rows != null && rows.size() > 0) {
                    if (collectInterface != null) {
                        collectInterface.isNull(false);
                    }
                } else {
                    if (collectInterface != null) {
                        collectInterface.isNull(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // onRefreshComplete runs on both success and failure, so the pull indicator stops
                // whatever the outcome.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadCollection(params, responsJsonObjectData);
    }

    private void loadLive(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew response) {
                List<Rows> rows = response.getData().getRows();
                BizCollectionListFragment.this.pageCount = pageIndex;
                BizCollectionListFragment.this.pageTotal = response.getData().getTotal();
                BizCollectionListFragment.this.homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                recyclerView.onRefreshComplete();
            }
        };

        // The response is parsed with Gson as a JSON array of Rows. Each row gets file type 8, and
        // pageCount and pageTotal are both set to 1, so pull-up finds nothing more to load.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                List<Rows> homeNe = gson.fromJson(response, new TypeToken<List<Rows>>() {
                }.getType());
                for (Rows row : homeNe) {
                    row.setFileType(8);
                }

                BizCollectionListFragment.this.pageCount = 1;
                BizCollectionListFragment.this.pageTotal = 1;
                BizCollectionListFragment.this.homeNews.addAll(homeNe);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                recyclerView.onRefreshComplete();
            }
        };
        // Only the string callback is handed to the request, and no page parameter is sent.
        httpProxy.loadZhiboList(params, responsStringData);
    }

    //加载历史记录
    private void loadHistory(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew response) {
                // History rows are tagged with local news type 2. Otherwise the paging and refresh
                // steps match loadNews, except that collectInterface is not notified.
                List<Rows> rows = response.getData().getRows();
                for (Rows row : rows) {
                    row.setLocalNewsType(2);
                }
                BizCollectionListFragment.this.pageCount = pageIndex;
                BizCollectionListFragment.this.pageTotal = response.getData().getTotal();
                BizCollectionListFragment.this.homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                recyclerView.onRefreshComplete();
            }
        };

        httpProxy.loadHistory(params, responsJsonObjectData);
    }

    // 删除历史记录，seeIds 为空时删除全部
    private void deleteHistory(String seeIds) {
        HashMap<String, String> params = new HashMap<>();
        // With no ids, the request goes out with no seeIds parameter at all. The one-key clear
        // relies on this.
        if (!TextUtils.isEmpty(seeIds)) {
            params.put("seeIds", seeIds);
        }
        ResponsStringData responsJsonObjectData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject object = null;
                try {
                    Log.e("jsonData", jsonData);
                    object = new JSONObject(jsonData);
                    // The delete button is reset only when the body's "status" field equals the
                    // string "200". Other statuses, unparsable bodies and failures change nothing,
                    // and the rows already removed from the list stay removed.
                    if ("200".equals(object.getString("status"))) {
                        ToastUtil.show("删除成功");
                        delete.setText("删除");
                        delete.setTextColor(delete.getResources().getColor(R.color.textHint));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        };

        httpProxy.deleteHistory(params, responsJsonObjectData);

    }

    private void deleteCollect(String coreContentId) {
        HashMap<String, String> params = new HashMap<>();
        // An empty id omits both parameters, and this is how the one-key clear asks for everything
        // to be removed.
        if (!TextUtils.isEmpty(coreContentId)) {
            params.put("coreContentId", coreContentId);
            params.put("appUser", "");
        }
        ResponsStringData responsJsonObjectData = new ResponsStringData() {
            @Override
            public void success(String jsonData) {
                JSONObject object = null;
                try {
                    Log.e("jsonData", jsonData);
                    object = new JSONObject(jsonData);
                    if ("200".equals(object.getString("status"))) {
                        ToastUtil.show("删除成功");
                        delete.setText("删除");
                        delete.setTextColor(delete.getResources().getColor(R.color.textHint));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        };

        httpProxy.deleteCollect(params, responsJsonObjectData);

    }

    /**
     * A new dialog is built on every tap of the one-key button and stored here. The isShowing
     * check applies to that fresh instance.
     */
    private MaterialDialog keyDeleteDialog;

    /**
     * Forwards the uri to mListener when one is set. onDetach sets it back to null.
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
        // The list is cleared before page 1 is requested, so the reload replaces the rows instead
        // of appending to them.
        homeNews.clear();
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // When no further page exists, the refresh is completed at once so the pull-up indicator
        // does not hang. For example, with pageCount 2 and pageTotal 5 a pull-up requests page 3,
        // but with pageCount 5 it stops.
        if (pageCount >= pageTotal) {
            recyclerView.onRefreshComplete();
            return;
        } else if (pageCount < pageTotal) {
            // The next page is requested without raising pageCount; success() sets it to that
            // page index, so a failed page is asked for again on the next pull-up.
            loadData(pageCount + 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // adapter.chosedList holds the ids of chosen rows. Rows whose id matches are
                // removed from homeNews locally before the server is asked to delete them.
                if (adapter.chosedList.size() > 0) {
                    String s = "";
                    for (int i = 0; i < homeNews.size(); i++) {
                        for (int j = 0; j < adapter.chosedList.size(); j++) {
                            if (((Rows) homeNews.get(i)).getId().equals(adapter.chosedList.get(j))) {
                                s = s + ";" + ((Rows) homeNews.get(i)).getId();
                                // After the removal, i-- makes the next pass check the row that
                                // slid into index i. The break stops the inner loop because a row
                                // matches at most once.
                                homeNews.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    // Chosen ids that match no listed row, as after a pull-down cleared the list,
                    // give nothing to delete.
                    if (s.isEmpty()) {
                        ToastUtil.show("还没选择!");
                        break;
                    }
                    // Each matched id is prefixed with ";", so removing the first character gives
                    // a ";"-separated list, e.g. ids "a" and "b" give ";a;b" and then "a;b". The
                    // chosen ids are dropped with their rows, so a second tap finds none chosen.
                    String ids = s.substring(1);
                    adapter.chosedList.clear();
                    adapter.notifyDataSetChanged();
                    //请求接口删除
                    if (columId.equals("0")) {
                        deleteCollect(ids);
                    } else {
                        //历史
                        deleteHistory(ids);
                    }
                } else {
                    ToastUtil.show("还没选择!");
                }
                break;
            case R.id.onekey_delete:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                // A columId of "0" shows the collection title, and a null or empty columId falls
                // back to the history title.
                if (!TextUtils.isEmpty(columId) && columId.equals("0")) {
                    builder.title("请问您确认要清除所有的收藏内容吗？");
                } else {
                    builder.title("请问您确认要清除所有的历史内容吗？");
                }
                builder.titleGravity(GravityEnum.START);
                builder.titleColor(Color.parseColor("#000000"));
                // Auto-dismiss is off, so each button callback has to dismiss the dialog itself,
                // as both of them do.
                builder.autoDismiss(false);
                builder.widgetColor(0xffff0000);
                builder.positiveText("是的");
                builder.negativeText("取消");
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The local list is cleared and the clear-all request is sent only when
                        // rows are shown. An empty list just shows a toast.
                        if (homeNews.size() > 0) {
                            homeNews.clear();
                            adapter.chosedList.clear();
                            adapter.notifyDataSetChanged();
                            //请求接口删除
                            if (columId.equals("0")) {
                                // Passing an empty id makes the delete method omit its id
                                // parameters, which asks the server to remove everything for this
                                // list.
                                deleteCollect("");
                            } else {
                                deleteHistory("");
                            }
                        } else {
                            ToastUtil.show("还没数据!");
                        }
                        dialog.dismiss();
                    }
                });
                keyDeleteDialog = builder.build();
                if (!keyDeleteDialog.isShowing()) {
                    keyDeleteDialog.show();
                }
                break;
        }
    }

    /**
     * Switches the adapter between normal and editing display, then redraws every row so the
     * change is visible at once.
     */
    public void showEditor(boolean bool) {
        if (bool) {
            adapter.setShowState(true);
        } else {
            adapter.setShowState(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter calls this with the number of chosen rows. For example, 3 sets the label to
     * "删除(3)" in red, and 0 restores the plain label in the hint color.
     */
    @Override
    public void CallBackSize(int size) {
        if (size > 0) {
            delete.setText("删除(" + size + ")");
            delete.setTextColor(getResources().getColor(R.color.red));
        } else {
            delete.setText("删除");
            delete.setTextColor(getResources().getColor(R.color.textHint));
        }
    }

    /**
     * Tells the host whether the latest page of collected items came back empty. Only loadNews
     * calls it.
     */
    public interface CollectInterface {
        void isNull(boolean b);
    }

    public void setCollectInterface(CollectInterface collectInterface) {
        this.collectInterface = collectInterface;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
