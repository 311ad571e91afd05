/*
 * Feeds an ExpandableListView from CountrySurveyEntity groups: each group's title is a header row,
 * and each entry in its lists field is a child row with title and message. Rows are inflated once
 * and reused through convertView. Ids are plain positions and hasStableIds reports false, so the
 * list does not rely on ids surviving data changes.
 */
package com.galmera.dailynews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.CountrySurveyEntity;

import java.util.List;

/**
 * Village spectrum: one group per family group (its title), its members as children (title and
 * message).
 */
public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {
    private List<CountrySurveyEntity> groups;

    public MyExtendableListViewAdapter(List<CountrySurveyEntity> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose lists is null counts as having no children, so it expands to nothing
        // instead of failing.
        List<CountrySurveyEntity.CountrySurvey> lists = groups.get(groupPosition).lists;
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Read without a null check: the list view only asks for children that getChildrenCount
        // reported, so a null lists is never reached here.
        return groups.get(groupPosition).lists.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Header rows use the same layout as the month column of the village chronicle.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_survey_title_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_survey_child, parent, false);
        }
        // A reused convertView gets both texts overwritten, so no old child text remains.
        CountrySurveyEntity.CountrySurvey child = groups.get(groupPosition).lists.get(childPosition);
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(child.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_message)).setText(child.getMessage());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list view passes child clicks on to its listener.
        return true;
    }
}
