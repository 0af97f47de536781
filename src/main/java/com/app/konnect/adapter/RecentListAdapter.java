/*
 * Binds three parallel string lists into recycled list rows, one row per index, each reading "X
 * viewed Y's Biodata." with the view time underneath. The row's TextViews are looked up once per
 * inflated view and kept in a holder stored as the view's tag.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.konnect.R;

import java.util.ArrayList;

public class RecentListAdapter extends BaseAdapter {

    /**
     * Index i of this list, viewerNames and biodataOwnerNames together describe one row; the
     * caller's lists are held directly, not copied.
     */
    private final ArrayList<String> timeList;
    private final ArrayList<String> viewerNames;
    private final ArrayList<String> biodataOwnerNames;
    private LayoutInflater inflater;

    public RecentListAdapter(Context context, ArrayList<String> viewerNames, ArrayList<String> biodataOwnerNames, ArrayList<String> timeList) {
        inflater = LayoutInflater.from(context);
        this.viewerNames = viewerNames;
        this.biodataOwnerNames = biodataOwnerNames;
        this.timeList = timeList;
    }

    @Override
    public int getCount() {
        // Row count comes from timeList, so viewerNames and biodataOwnerNames must be at least as
        // long or getView throws IndexOutOfBoundsException.
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle; the holder goes into the tag so
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recent_biodata_viewer_list, parent, false);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtSubDetail = (TextView) convertView.findViewById(R.id.txtsubDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With viewer "A", owner "B" and time "T" the row reads "A viewed B's Biodata." over
        // "Biodata viewed on T".
        holder.txtName.setText(viewerNames.get(position)+" viewed "+biodataOwnerNames.get(position)+"'s Biodata.");
        holder.txtSubDetail.setText("Biodata viewed on " + timeList.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView txtName, txtSubDetail;

    }
}
