/*
 * Holds a tab label holder and a fragment-state pager adapter that serves prebuilt service-type
 * pages, each titled from the entity at the same index.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import java.util.ArrayList;

/**
 * The old "服务" tab, superseded by ServiceChangeFragment; only its tab holder and its pager of
 * service-type pages remain, as ServiceAdapter uses them.
 */
public class ServiceFragment extends Fragment {

    /**
     * Caches the tab_item_text view of an inflated tab item so it is looked up only once.
     */
    static class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View view) {
            tab_item_text = view.findViewById(R.id.tab_item_text);
        }
    }

    public static class BottomPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * colums and titleList are parallel lists: page i is colums entry i and its title comes
         * from titleList entry i, so titleList must be at least as long as colums.
         */
        private final ArrayList<ServiceFragment_bottom> colums;
        private final ArrayList<ServiceEntity> titleList;

        public BottomPagerAdapter(FragmentManager fm, ArrayList<ServiceFragment_bottom> colums, ArrayList<ServiceEntity> titleList) {
            super(fm);
            this.colums = colums;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating one, so when the state adapter
            // destroys a page and asks again it gets the same object back.
            return colums.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows colums alone.
            return colums.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position).getTitle();
        }
    }
}
