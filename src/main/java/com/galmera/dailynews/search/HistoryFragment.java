/*
 * Builds a two-column search suggestion grid from one flat list, data. That list mixes header
 * items (type 1), saved search terms (type 0) read from the "search_history" preference list, and
 * server suggestions (type 2) appended when loadGuess answers. historyEntities keeps the exact
 * history objects placed in data so that clearing history can remove them again. Tapping a term or
 * suggestion hands its text to the host SearchActivity through toSetSearch; tapping the icon on
 * the history header empties the stored list and removes those items from the grid. HistoryAdapter
 * maps each type to a layout and a span width.
 */
package com.galmera.dailynews.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView recycler_view;
    private HistoryAdapter adapter;

    /**
     * The saved-search items currently in data; they are removed from data by identity, since
     * HistoryEntity does not override equals.
     */
    List<HistoryEntity> historyEntities = new ArrayList<>();
    /**
     * The adapter's item list: the history header first, then saved terms, then the suggestion
     * header and suggestions once loadGuess succeeds.
     */
    private List<MultiItemEntity> data;
    private HttpProxy httpProxy;

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryFragment.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Two spans per row, which HistoryAdapter's span lookup divides between headers and items.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));

        data = new ArrayList<>();
        // The history header is added even when no history is saved, so its clear icon is shown
        // for an empty history too.
        data.add(new HistoryEntity("历史记录", 1));
        // Cleared because onViewCreated can run again on the same fragment instance when its view
        // is recreated, and the old items would otherwise be added twice.
        historyEntities.clear();
        List<String> list = PreferenceHelper.getList("search_history");
        // A null list from PreferenceHelper leaves only the header.
        if (list != null) {
            for (String string : list) {
                historyEntities.add(new HistoryEntity(string, 0));
            }
            data.addAll(historyEntities);
        }

        adapter = new HistoryAdapter(data);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                HistoryEntity item = (HistoryEntity) adapter.getItem(i);
                String name = item.getName();
                // Headers are ignored; saved terms and suggestions both go to toSetSearch, which
                // requires the host to be a SearchActivity or the cast throws.
                if (item.getItemType() == 1) {
                    return;
                }
                if (getActivity() != null) {
                    ((SearchActivity) getActivity()).toSetSearch(name);
                }
            }
        });
        // Only the history header registers a child view (image_view, in convert), so any child
        // click means clear history: the saved list is overwritten with an empty one, then the
        // history items are removed from data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                PreferenceHelper.setList("search_history", new ArrayList<String>());
                // removeAll must run before historyEntities.clear(); in the other order it would
                // receive an empty list and remove nothing.
                data.removeAll(historyEntities);
                historyEntities.clear();
                adapter.notifyDataSetChanged();
            }
        });
        loadGuess();

    }

    /**
     * Fetches suggestions and appends them after whatever data holds. The response must be a JSON
     * object whose "data" array holds strings; a missing array, a parse error or a failed request
     * adds nothing.
     */
    private void loadGuess() {
        httpProxy = new HttpProxy();
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray data1 = object.optJSONArray("data");
                    if (data1 != null) {
                        List<HistoryEntity> list = new ArrayList<>();
                        // The suggestion header is built into the same batch as the suggestions,
                        // so it only appears when the array exists.
                        list.add(new HistoryEntity("猜你喜欢", 1));
                        int length = data1.length();
                        for (int i = 0; i < length; i++) {
                            String s = data1.optString(i);
                            if (s != null) {
                                HistoryEntity historyEntity = new HistoryEntity(s, 2);
                                list.add(historyEntity);
                            }
                        }
                        // HistoryFragment.this is needed because the callback's String parameter
                        // named data hides the list field.
                        HistoryFragment.this.data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String info) {

            }
        };
        httpProxy.loadGuess(callback);

    }

    /**
     * One grid item: type picks both the layout and the span, and id is not set by the
     * constructor.
     */
    public static class HistoryEntity implements MultiItemEntity {
        private int type;
        private String id;
        private String name;

        public HistoryEntity(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * BaseMultiItemQuickAdapter reads this to choose the layout registered with addItemType.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Types 0 and 2 share the recommend layout, and type 1 uses the title layout.
     */
    public static class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public HistoryAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_search_recommend);
            addItemType(1, R.layout.item_search_title);
            addItemType(2, R.layout.item_search_recommend);
            // titles span the full row, entries take half
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Any other type falls through to a span of 2, so an unknown type such as 5
                    // would take a whole row.
                    final int viewType = ((HistoryEntity) getItem(position)).getItemType();
                    if (viewType == 0) {
                        return 1;
                    } else if (viewType == 1) {
                        return 2;
                    } else if (viewType == 2) {
                        return 1;
                    }
                    return 2;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Every layout used must contain text_view; image_view is looked up only for type 1,
            // so only the title layout needs it.
            TextView view = helper.getView(R.id.text_view);
            HistoryEntity entity = (HistoryEntity) item;
            view.setText(entity.getName());
            if (entity.getItemType() == 1) {
                // The history header shows its icon and registers it for child clicks; the
                // suggestion header hides it with INVISIBLE, which keeps its space, and setting
                // visibility in both branches resets recycled views.
                if ("历史记录".equalsIgnoreCase(entity.getName())) {
                    helper.getView(R.id.image_view).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.image_view);
                } else {
                    helper.getView(R.id.image_view).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements OnFragmentInteractionListener;
        // otherwise onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // historyEntities is emptied on detach; onViewCreated rebuilds it from the saved
        // preference list.
        historyEntities.clear();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
