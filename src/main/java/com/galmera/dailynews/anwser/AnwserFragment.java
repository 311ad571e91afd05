/*
 * Fills one tab page with placeholder items picked by its column name. newInstance stores the
 * names in the arguments Bundle, onCreate copies param1 and param2 into fields, and onViewCreated
 * sets up a vertical PullToRefreshRecyclerView with pulling turned off, attaches a CountryAdapter
 * over homeNews, then calls the loader that matches param1. Each loader appends two Rows carrying
 * a fixed fileType and notifies the adapter; none of them contacts the server.
 */
package com.galmera.dailynews.anwser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer list page; the column name passed as the first parameter selects
 * which placeholder items are shown.
 */
public class AnwserFragment extends BizListFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance and onCreate; keeping the values in the arguments lets
     * them survive the framework re-creating the fragment.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    protected HttpProxy httpProxy;
    /**
     * Read from the arguments in onCreate and matched in onViewCreated; the fragment must come
     * from newInstance, since without arguments this stays null and the equals calls there throw
     * NullPointerException.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private PullToRefreshRecyclerView recyclerView_appearance;
    private CountryAdapter adapter ;
    /**
     * Shared with CountryAdapter; the load methods append to it, so reloading without clearing
     * first doubles the items.
     */
    private List<HomeMultiItemEntity> homeNews =new ArrayList<>();

    private String userId = "0A60E519AC9B772927099A023DE0DF96";
    CircleImageView oper_circle;
    private OnFragmentInteractionListener mListener;

    public AnwserFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     *
     * @param param1 column name, used to pick the data to load
     * @param param2 column name
     * @param param3 extra parameter
     * @return A new instance of fragment AnwserFragment.
     */
    public static AnwserFragment newInstance(String param1, String param2, String param3) {
        // The framework re-creates fragments through the empty constructor, so the parameters go
        // into the arguments Bundle rather than constructor fields.
        AnwserFragment fragment = new AnwserFragment();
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager itself adds the returned view
     * to container.
     */
    @Override
    public View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate (R.layout.fragment_country_appearance , container , false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        httpProxy = new HttpProxy();
        recyclerView_appearance = (PullToRefreshRecyclerView) view.findViewById (R.id.recyclerView_appearance) ;
        // LinearLayoutManager defaults to vertical, giving a single-column list.
        recyclerView_appearance.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        oper_circle=(CircleImageView)view.findViewById (R.id.oper_circle) ;
        // The adapter is given the homeNews list itself; the loaders add to that list and only
        // need notifyDataSetChanged afterwards.
        adapter = new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setFragmentManager (getChildFragmentManager ()) ;
        recyclerView_appearance.getRefreshableView().setAdapter(adapter);
        recyclerView_appearance.setScrollingWhileRefreshingEnabled(true);
        // DISABLED turns off pull gestures, so the refresh listener set next is not started by the
        // user pulling.
        recyclerView_appearance.setMode(PullToRefreshBase.Mode.DISABLED) ;
        recyclerView_appearance.setOnRefreshListener(this);
        // Exactly one loader runs per name; the four names are those passed by ActivityAnwser and
        // ActivityAnwserQuestions. Any other value loads nothing and the list stays empty.
        if (mParam1.equals("精选回答"))
            loadChosenAnswers();
        else if (mParam1.equals("最新回答"))
            loadLatestAnswers();
        else if (mParam1.equals("邀请"))
            loadInvitations();
        else if (mParam1.equals("推荐"))
            loadRecommended();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(mParam1.equals("村有喜事"))
                {
                    CunYouXiShiEntity.Rows rows = (CunYouXiShiEntity.Rows)adapter.getItem(position);
                    UiNavigateUtil.startCountryActDetailActivity(getActivity(), rows.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.txt_goto:
                        break;
                    case R.id.txt_zan:
                        // toggle the local like state and count
                        CunYouXiShiEntity.Rows rows = (CunYouXiShiEntity.Rows)adapter.getItem(position);if(rows.getHasLiked()!=1){
                            rows.setLikeNo(rows.getLikeNo()+1);
                            rows.setHasLiked(1);
                            adapter.notifyDataSetChanged();
                        }else{
                            rows.setLikeNo(rows.getLikeNo()-1);
                            rows.setHasLiked(0);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // Forwards the Uri to the host only when a listener is set.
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
        // Cleared on detach so the fragment no longer holds its former host's listener.
        mListener = null;
    }

    /**
     * Callback a host can implement to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Each loader appends two placeholder Rows that differ from the other loaders' only in
     * fileType: 34 for chosen answers, 35 latest, 36 invitations, 37 recommended. They append
     * without clearing homeNews, then notify the adapter so the list redraws.
     */
    public void loadLatestAnswers(){

        Rows rows=new Rows();
        rows.setFileType(35);
        Rows rowsc=new Rows();
        rowsc.setFileType(35);
        homeNews.add(rows);
        homeNews.add(rowsc);
        adapter.notifyDataSetChanged();
    }
    public void loadInvitations(){

        Rows rows=new Rows();
        rows.setFileType(36);
        Rows rowsc=new Rows();
        rowsc.setFileType(36);
        homeNews.add(rows);
        homeNews.add(rowsc);
        adapter.notifyDataSetChanged();
    }
    public void loadRecommended(){

        Rows rows=new Rows();
        rows.setFileType(37);
        Rows rowsc=new Rows();
        rowsc.setFileType(37);
        homeNews.add(rows);
        homeNews.add(rowsc);
        adapter.notifyDataSetChanged();
    }
    public void loadChosenAnswers(){

        Rows rows=new Rows();
        rows.setFileType(34);
        Rows rowsc=new Rows();
        rowsc.setFileType(34);
        homeNews.add(rows);
        homeNews.add(rowsc);
        adapter.notifyDataSetChanged();
    }
}
