/*
 * Feeds an expandable list from a list of header strings and a map from each header to its row
 * strings. Group and child lookups both go through the header, so every header needs a list in the
 * map. Headers show in bold with their row count. Rows are display only.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.konnect.R;

import java.util.HashMap;
import java.util.List;

/** Two-level list: the headers, each with the rows the map keeps under it. */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<String> mHeaders;
    /**
     * Keyed by the header text itself, so two equal headers share one list of rows.
     */
    private final HashMap<String, List<String>> mChildren;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        mContext = context;
        mHeaders = headers;
        mChildren = children;
    }

    @Override
    public int getGroupCount() {
        return mHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fails when the map holds no list for this header, so callers must give every header an
        // entry, even an empty one.
        return mChildren.get(mHeaders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(mHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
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
        TextView header = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        header.setTypeface(Typeface.DEFAULT_BOLD);
        // Appends the row count, for example "Members (3)" for a header with three rows.
        header.setText(mHeaders.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Recycled views are reused only when the list hands one back. Otherwise the custom row
        // layout is inflated, and it must have a TextView as its root for the cast to hold.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(R.layout.custom_simple_expandable_list_item_1, parent, false));
        row.setText((String) getChild(groupPosition, childPosition));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False for every row, so tapping a child selects nothing.
        return false;
    }
}
