/*
 * Shows a vertical menu of service categories beside a pager that cannot be swiped, and tapping a
 * menu row turns the pager to the page at the same position. The menu names are loaded first from
 * a cache and then requested from the server. Each answer is cached and rebuilds both the menu and
 * the pages through convertData. Both lists are fields handed to the two adapters, so convertData
 * edits them in place and then notifies the adapters. The first menu entry is always a fixed name
 * added before the loaded ones.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceBean;
import com.galmera.dailynews.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ServiceChangeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private NoScrollViewPager viewPager;
    private List<String> serviceMenu = new ArrayList<>();
    private ArrayList<HomeMultiItemEntity> serviceList = new ArrayList<>();
    private FirstLineAdapter firstLineAdapter;
    private OnFragmentInteractionListener mListener;
    private BottomPagerAdapter adapter;
    ArrayList<ServiceTypeFragment> fragments = new ArrayList<>();
    private HttpProxy httpProxy;
    ServiceBean serviceBean;

    public ServiceChangeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments so they survive re-creation; onCreate reads them back.
     */
    public static ServiceChangeFragment newInstance(String param1, String param2) {
        ServiceChangeFragment fragment = new ServiceChangeFragment();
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
        // Created here, before onViewCreated calls getServiceOne, which uses it.
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_change, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_recyclerview_one);
        viewPager = view.findViewById(R.id.viewPager);
        // Swiping is turned off, so pages change only through menu clicks.
        viewPager.setNoScroll(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        serviceBean = new ServiceBean();
        serviceList.add(serviceBean);
        firstLineAdapter = new FirstLineAdapter(getContext(), serviceMenu);
        recyclerView.setAdapter(firstLineAdapter);
        firstLineAdapter.setRecyclerItemClickListener(new viewHolder.RecyclerItemClickListener() {
            @Override
            public void onItemClickListener(int position, RelativeLayout view) {
                // Menu row positions and page positions line up because both come from serviceMenu
                // in the same order.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onItemLongClickListener(int position) {
                Toast.makeText(JMRTCInternalUse.getApplicationContext(),
                        "LongClicked " + serviceMenu.get(position), Toast.LENGTH_SHORT).show();
            }
        });

         // Created before initService, because convertData notifies this adapter and would fail
         // while it is still null.
         adapter = new BottomPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        initService();
    }

    private void initService() {
        // A cached menu is shown at once and then replaced when the network answer arrives; with
        // nothing cached, only the request runs.
        String newsByMore = CacheManager.getInstance().readNewByPageFlag("serviceMenu");
        if (!TextUtils.isEmpty(newsByMore)) {
            Gson gson = new Gson();
            convertData(newsByMore, gson);
        }
        getServiceOne();
    }
    private void convertData(String json, Gson gson) {
        // The pager fragments and serviceMenu are both cleared, so each call rebuilds one page per
        // menu name.
        serviceMenu.clear();
        fragments.clear();
        serviceMenu.add("推荐");
        List<String> temp = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        serviceMenu.addAll(temp);
        // Page i gets the menu name and its index as a string; with two loaded names there are
        // three entries and three pages, indexed "0", "1" and "2".
        for (int i=0;i<serviceMenu.size();i++) {
            ServiceTypeFragment serviceTypeFragment = ServiceTypeFragment.newInstance(serviceMenu.get(i), i + "");
            fragments.add(serviceTypeFragment);
        }
        adapter.notifyDataSetChanged();
        firstLineAdapter.notifyDataSetChanged();
    }

    public void getServiceOne() {
        ResponsStringData serviceByTypeData = new ResponsStringData() {
            @Override
            public void success(String response) {
                // Drops the first character and the last two, removes every double quote, and
                // splits the rest on commas; each piece becomes one menu name.
                String json = response.substring(1, response.length() - 2).replace("\"", "");
                String[] strings = json.split(",");
                List<String> strMenu = new ArrayList<>();
                for (int i=0;i<strings.length;i++){
                    strMenu.add(strings[i]);
                }
                Log.e("json", strMenu.toString());
                // The cached value is a JSON array, for example ["a","b"], which Gson parses on
                // the next start.
                Gson gson = new Gson();
                String menuJson = gson.toJson(strMenu);
                CacheManager.getInstance().saveNewByPageFlag("serviceMenu", menuJson);
                convertData(menuJson, gson);
            }

            // A failed request changes nothing, so any cached menu stays on screen.
            @Override
            public void failure(String error) {

            }

        };
        httpProxy.getServiceMenu(serviceByTypeData);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Serves pages straight from the list it is given, so changes that convertData makes to that
     * list show after notifyDataSetChanged.
     */
    public static class BottomPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<ServiceTypeFragment> colums;

        public BottomPagerAdapter(FragmentManager fragmentManager, ArrayList<ServiceTypeFragment> colums) {
            super(fragmentManager);
            this.colums = colums;
        }

        @Override
        public Fragment getItem(int position) {
            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }

        /**
         * Overrides destroyItem without calling super, so the adapter does not remove or save a
         * page when it leaves the kept range.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }
    public void notifyDataSetChanged() {
    }
}
