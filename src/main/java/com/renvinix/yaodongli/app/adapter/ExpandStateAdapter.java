/*
 * Wraps another ExpandableListAdapter and forwards every data, id and view call to it, while
 * keeping its own record of which groups are expanded. That record is written from three places:
 * each getGroupView call with the list's isExpanded flag, onGroupExpanded and onGroupCollapsed.
 * isGroupExpanded reads it back by group position. getGroupView also undoes a visibility change
 * flagged in a view tag before handing a recycled view to the wrapped adapter.
 */
package com.renvinix.yaodongli.app.adapter;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.renvinix.yaogeili.R;

public class ExpandStateAdapter extends BaseExpandableListAdapter {
    private ExpandableListAdapter wrappedAdapter;
    /**
     * Keyed by group position, not group id, so an entry stays with a position, not a group, if
     * the data changes.
     */
    private SparseBooleanArray expandedGroups;

    public ExpandStateAdapter(ExpandableListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.expandedGroups = new SparseBooleanArray();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reset the initial Group state if this is not the first time this convertView has been used.
        if (convertView != null) {
            // A Boolean true under this tag marks a view whose visibility was changed elsewhere,
            // and it is set back to VISIBLE. The tag is then cleared whatever it held, so the
            // wrapped adapter always gets an untagged view.
            Object tag = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            if (tag instanceof Boolean) {
                boolean changedVisibility = (Boolean) tag;
                if (changedVisibility) {
                    convertView.setVisibility(View.VISIBLE);
                }
            }
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // Recorded on each draw, so the latest isExpanded value from the list overwrites any
        // earlier entry for that position.
        expandedGroups.put(groupPosition, isExpanded);
        return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        expandedGroups.put(groupPosition, true);
        wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        expandedGroups.put(groupPosition, false);
        wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    public boolean isGroupExpanded(int groupPosition) {
        // SparseBooleanArray.get returns false for a position never recorded, so a group not yet
        // seen reads as collapsed.
        Boolean isExpanded = expandedGroups.get(groupPosition);
        return (isExpanded != null) ? isExpanded : false;
    }

}
