/*
 * Shows a tab strip over a ViewPager of news-column pages for one column group, named by the
 * second argument. Columns are read from the local cache in onCreate and shown in onViewCreated,
 * then loadColumn fetches them from the server, caches the new JSON and rebuilds. Every rebuild
 * goes through initColoumFragment, which refills the page list handed to the pager adapter,
 * selects the second tab after a short delay and restyles the tabs through updateTabLayout. The
 * subscribe dialog can return an edited column list, which goes through the same rebuild.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.dialog.DialogSubscribe;
import com.galmera.dailynews.live.VideoProgramFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.ReportActionUtils;

import java.util.ArrayList;

public class BasicPagerFragment extends Fragment implements DialogSubscribe.SubscribeOnclickListener {
    private final static String TAG = "BasicPagerFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
   DialogSubscribe dialogSubscribe;
    private LinearLayout head;
    ImageView img_sort;
    /**
     * Index of the page last reported by onPageSelected. It starts at 1 to match the tab that each
     * rebuild selects by default, and it is used by scrollCurrentToTopAndReload and as the
     * dialog's starting position.
     */
    private int currPosition = 1;

    private String mParam1;
    /**
     * Column group key from the second argument. It forms the cache key, picks the server request
     * and decides whether the sort button is shown.
     */
    private String columTab;

    private OnFragmentInteractionListener mListener;
    private ViewPager view_pager;
    private TabLayout tab_layout;
    private BizPagerAdapter adapter;
    private HttpProxy httpProxy;
    private ArrayList<Colum> colums;
    /**
     * Pages in the same order as the columns, so index i of one matches index i of the other. It
     * is given to the adapter in onViewCreated and later refilled in place rather than replaced.
     */
    private ArrayList<BizListFragment> fragments;

    View line1;
    ViewHolder holder;
    /**
     * Column names, cleared and refilled together with fragments on each rebuild.
     */
    ArrayList<String> listTitle=new ArrayList<>();
    public BasicPagerFragment() {
    }

    /**
     * Puts both strings in the argument bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static BasicPagerFragment newInstance(String param1, String param2) {
        BasicPagerFragment fragment = new BasicPagerFragment();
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
            columTab = getArguments().getString(ARG_PARAM2);
        }
        httpProxy = new HttpProxy();
        colums = new ArrayList<>();
        // The key joins a fixed prefix with the group key, so each group keeps its own cached
        // list; loadColumn writes under the same key.
        String columStr = CacheManager.getInstance().readNewByPageFlag("##columTab" + columTab);
        // With nothing cached, colums stays empty and the first initColoumFragment call returns at
        // once, so the pager is blank until the server reply arrives.
        if (TextUtils.isEmpty(columStr)) {
            return;
        }

        ArrayList<Colum> newColums = new Gson().fromJson(columStr, new TypeToken<ArrayList<Colum>>() {
        }.getType());
        // The pinned entry goes in before the cached columns, so it sits at index 0 and the
        // default selection of index 1 falls on the first fetched column.
        Colum colum =new Colum();
        colum.setId("9999");
        colum.setName("关注");
        colums.add(colum);
        colums.addAll(newColums);



    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_tab_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        head = (LinearLayout) view.findViewById(R.id.head);

        line1 = view.findViewById(R.id.line1);
        img_sort = (ImageView)view.findViewById(R.id.img_sort);
        fragments = new ArrayList<>();
        // The adapter receives the fragments and colums lists. Later rebuilds refill those lists
        // and call notifyDataSetChanged rather than creating a new adapter.
        adapter = new BizPagerAdapter(getChildFragmentManager(), fragments, colums);
        Logger.d(TAG, mParam1 + "====== columTab = " + columTab);
        tab_layout.setupWithViewPager(view_pager, true);
        // Keeps up to two pages on each side of the current one alive, so nearby lists are not
        // recreated on each swipe.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setAdapter(adapter);
        //初始化
        initColoumFragment(colums);
        // Shows the cached columns at once, then asks the server for current ones; a successful
        // reply runs the same rebuild again.
        loadColumn();

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so that later reload and dialog calls act on it. The reported
                // name and id are read from colums at the same index, which matches because one
                // page is built per column.
                currPosition = position;
                //上报点击栏目
               //被点击栏目名称
                //被点击栏目id
                ReportActionUtils.titlePageChange(colums.get(position).getName(),colums.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Scrolls and reloads the page at currPosition; the position argument is not read. The size
     * check skips the call while the list is empty or shorter than that index, as it is before the
     * first rebuild.
     */
    public void scrollCurrentToTopAndReload(int position) {
        if (fragments != null && fragments.size() > currPosition)
            fragments.get(currPosition).scrollToTopAndReload();
    }

    /**
     * Passes the change on to every page in list order, and does nothing before onViewCreated has
     * created the list.
     */
    public void notifyDataSetChanged() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).notifyDataSetChanged();
            }
        }
    }

    //获取栏目
    private void loadColumn() {
        // On success the reply is parsed as a JSON array of columns and stored raw under the key
        // that onCreate reads. The list is then rebuilt with the pinned entry first. On failure
        // the message is only toasted, and the current tabs stay.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                ArrayList<Colum> newColums = new Gson().fromJson(s, new TypeToken<ArrayList<Colum>>() {
                }.getType());

                // Parsing comes before the clear, so malformed JSON makes Gson throw before the
                // shown columns are touched.
                colums.clear();
                CacheManager.getInstance().saveNewByPageFlag("##columTab" + columTab, s);
                Colum colum =new Colum();
                colum.setId("9999");
                colum.setName("关注");
                colums.add(colum);
                colums.addAll(newColums);

                initColoumFragment(colums);
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        // Group "3" requests its columns with key "5"; every other group requests with its own
        // key.
        if ("3".equalsIgnoreCase(columTab)) {
            httpProxy.httpGetColums("5", responsStringData);
        } else {
            httpProxy.httpGetColums(columTab, responsStringData);
        }

    }

    /**
     * Rebuilds all pages and titles from the given list, which may be the field or a list handed
     * back by the subscribe dialog. The parameter shadows the field, while updateTabLayout and the
     * page listener read the field. An empty list returns at once and keeps the old pages.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        if (colums.size() <= 0) return;
        if (fragments == null)
            fragments = new ArrayList<>();
        fragments.clear();
        listTitle.clear();
        // Numbers the video pages from 1 on each rebuild. With video columns at positions 2 and 5,
        // the first gets "1" and the second gets "2".
        int liveType = 1;
        for (Colum colum : colums) {
            listTitle.add(colum.getName());
            // Manner id "9" or "10" gets a video page; any other value, including null, gets a
            // list page.
            if ("9".equals(colum.getMannerId())||"10".equals(colum.getMannerId())) {
                VideoProgramFragment fragment = VideoProgramFragment.newInstance(colum.getName(), colum.getId(), columTab, colum.getMannerId(), liveType++ + "");
                fragments.add(fragment);
            } else {
                BizListFragment fragment = BizListFragment.newInstance(colum.getName(), colum.getId(), columTab, colum.getMannerId());
                fragments.add(fragment);

            }


        }

        // Tells the pager that the list it was given has new contents.
        adapter.notifyDataSetChanged();
        //默认选择第二个栏目
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    TabLayout.Tab tab = tab_layout.getTabAt(1);
                    tab.select();

                }
            }, 100);

        }
        //更新栏目
        updateTabLayout();
        // Only group "1" shows the sort button. Its click listener is set again on every rebuild.
        if("1".equals(columTab))
        {
            img_sort.setVisibility(View.VISIBLE);
            img_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is built once, on the first click, with the column list of the
                    // rebuild that set this listener. Later clicks reuse it and show it only if it
                    // is hidden, opening at currPosition.
                    if(dialogSubscribe==null){
                        dialogSubscribe = new DialogSubscribe(getActivity());
                        dialogSubscribe.setSubscribeListed(colums);
                        dialogSubscribe.setNSubscribeOnclickListener(BasicPagerFragment.this);
                    }


                    if (!dialogSubscribe.isShowing())
                        dialogSubscribe.showDialog(currPosition);
                }
            });
        }
        else{
            img_sort.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Forwards a URI to the host listener. onDetach clears mListener, so calls made after detach
     * do nothing.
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
    public void closeBtnOnclick(ArrayList<Colum> colums) {

        //更新栏目

        initColoumFragment(colums);
    }

    @Override
    public void itemNoEditOnclick(ArrayList<Colum> colums, final int index) {

        initColoumFragment(colums);

        //更新栏目
        if(tab_layout.getTabCount()>0) {
           tab_layout.postDelayed(new Runnable() {
               @Override
               public void run() {

                   TabLayout.Tab tab = tab_layout.getTabAt(index);
                   tab.select();

               }
           }, 100);
       }
    }

    /**
     * Restyles one tab per entry in the field colums. It sets the indicator colour from the saved
     * theme (0 to 3; any other value leaves the colour as it is) and gives a tab the custom title
     * layout when it has none. Index 1 is styled as selected and the others as plain. Each call
     * also adds another selection listener alongside those from earlier calls.
     */
    public void updateTabLayout() {

        // Returns while the fragment is detached, because the styling below reads resources
        // through the activity.
        if (!isAdded()) {
            return;
        }


        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (PreferenceHelper.getInt("theme",0)==0){
                tabAt.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.colorPrimary_text));
            }else if (PreferenceHelper.getInt("theme",0)==1){
                tabAt.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_blue_text));
            }else if (PreferenceHelper.getInt("theme",0)==2){
                tabAt.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_green_text));
            }else if (PreferenceHelper.getInt("theme",0)==3){
                tabAt.parent.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.color_theme_orange_text));
            }
            // Setting the layout only when it is missing lets later rebuilds reuse the view
            // already on a tab.
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.item_service_title_layout);
            }

            holder = new ViewHolder(tabAt.getCustomView());
                holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                // Index 1 gets the large, bold, theme-coloured style to match the delayed default
                // selection posted by initColoumFragment.
                if (i==1) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextAppearance(getActivity(), R.style.MyTabLayoutTextAppearance_service_big);
                    holder.tab_item_text.getPaint().setFakeBoldText(true);
                    if (PreferenceHelper.getInt("theme",0)==0){
                        holder.tab_item_text.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                    }else if (PreferenceHelper.getInt("theme",0)==1){
                        holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_blue_text));
                    }else if (PreferenceHelper.getInt("theme",0)==2){
                        holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_green_text));
                    }else if (PreferenceHelper.getInt("theme",0)==3){
                        holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_orange_text));
                    }
                } else {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextAppearance(getActivity(), R.style.MyTabLayoutTextAppearance_service);
                    holder.tab_item_text.getPaint().setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
        }


        // The chosen tab gets the large, bold, themed style. Then each column is compared by name
        // with the tab's text: a match has its page scrolled to the top and reloaded, and every
        // other tab is reset to plain. Because matching is by name, two columns with the same name
        // would both reload.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                        holder = new ViewHolder(tab.getCustomView());
                        if(holder.tab_item_text!=null) {
                            holder.tab_item_text.setSelected(true);
                            holder.tab_item_text.setTextAppearance(getActivity(), R.style.MyTabLayoutTextAppearance_service_big);
                            holder.tab_item_text.getPaint().setFakeBoldText(true);
                            if (PreferenceHelper.getInt("theme",0)==0){
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.colorPrimary_text));
                            }else if (PreferenceHelper.getInt("theme",0)==1){
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_blue_text));
                            }else if (PreferenceHelper.getInt("theme",0)==2){
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_green_text));
                            }else if (PreferenceHelper.getInt("theme",0)==3){
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.color_theme_orange_text));
                            }
                        }
                for (int i = 0; i < colums.size(); i++) {
                    if (colums.get(i).getName().equals(tab.getText())) {
                        if (fragments != null && fragments.size() > i)
                            fragments.get(i).scrollToTopAndReload();
                    } else {
                        TabLayout.Tab tabAt = tab_layout.getTabAt(i);

                        holder = new ViewHolder(tabAt.getCustomView());
                            if(holder.tab_item_text!=null) {
                                holder.tab_item_text.setSelected(false);
                                holder.tab_item_text.setTextAppearance(getActivity(), R.style.MyTabLayoutTextAppearance_service);
                                holder.tab_item_text.getPaint().setFakeBoldText(false);
                                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                            }
                        }

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                        // A tab losing selection goes back to the plain style; the null check
                        // covers tabs without a custom view.
                        holder = new ViewHolder(tab.getCustomView());
                        if(holder.tab_item_text!=null) {
                            holder.tab_item_text.setSelected(false);
                            holder.tab_item_text.setTextAppearance(getActivity(), R.style.MyTabLayoutTextAppearance_service);
                            holder.tab_item_text.getPaint().setFakeBoldText(false);
                            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                        }


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Looks up the title text in a tab's custom view. When the view is null the field stays null,
     * and the listener checks for that before styling.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View view) {
            if (view != null) {
                tab_item_text = (TextView) view.findViewById(R.id.tab_item_text);
            }
        }
    }

    OnChangedToLiving onChangedToLiving;

    public interface OnChangedToLiving {
        public void changed(boolean isLive);
    }

    public void setOnChangedToLiving(OnChangedToLiving onChangedToLiving) {
        this.onChangedToLiving = onChangedToLiving;
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void startVideo() {
        if (currPosition>=1&& fragments != null) {
            fragments.size();
        }
    }
}
