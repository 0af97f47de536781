/*
 * Binds each news feed item to a recycled notification row. The row shows the name followed by the
 * activity text, the converted time, and the profile picture loaded by Glide. Items are read in
 * list order, and ids are their positions.
 */
package com.app.konnect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.model.NewsFeedModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** News feed rows: the member's photo, what they did, and when. */
public class FeedListAdapter extends BaseAdapter {

    /**
     * Ties Glide's loads to the fragment's lifecycle.
     */
    private final Fragment fragment;
    private final ArrayList<NewsFeedModel> feedItems;

    public FeedListAdapter(Fragment fragment, ArrayList<NewsFeedModel> feedItems) {
        this.fragment = fragment;
        this.feedItems = feedItems;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notify, parent, false);
            // Hidden only when the view is first inflated, because recycled rows keep it GONE.
            convertView.findViewById(R.id.image_blur).setVisibility(View.GONE);
        }
        NewsFeedModel item = feedItems.get(position);
        ((TextView) convertView.findViewById(R.id.txtNotifyName)).setText(item.getName() + " " + item.getActivity());
        ((TextView) convertView.findViewById(R.id.txtTime)).setText(BaseAppCompatActivity.convertDate2(item.getCreated_at()));
        // The placeholder shows until the picture loads, and also when the load fails. Because the
        // load is tied to the view, a reused row drops the earlier row's picture.
        Glide.with(fragment).load(BaseAppCompatActivity.getImagePath(item.getProfile_pic(), 1))
                .placeholder(R.drawable.ic_profile1).into((ImageView) convertView.findViewById(R.id.imgNotify));
        return convertView;
    }
}
