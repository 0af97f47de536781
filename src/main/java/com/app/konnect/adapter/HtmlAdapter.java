/*
 * Lists community pages with their name and photo, both decrypted from the model when each row is
 * bound. A page whose decrypted photo path is null or empty hides its image. Any other page loads
 * the photo through Glide, with the app icon as placeholder.
 */
package com.app.konnect.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.model.HtmlPageModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the community pages: the page's photo (from the html images folder) and its name, both
 * kept encrypted in the model.
 */
public class HtmlAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HtmlPageModel> pages;

    public HtmlAdapter(Activity activity, ArrayList<HtmlPageModel> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when the list supplies one. Every field below is set again, so
        // no stale data from an earlier page remains.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_tab_item, parent, false);
        }
        HtmlPageModel page = pages.get(position);
        ((TextView) view.findViewById(R.id.nTitle)).setText(BaseAppCompatActivity.decryptString(page.getName()));
        ImageView photo = view.findViewById(R.id.imgItem);
        String path = BaseAppCompatActivity.decryptString(page.getPhoto());
        // The visibility is set in both branches, because a recycled row may have been hidden for
        // an earlier page without a photo.
        if (path == null || path.isEmpty()) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            // Glide is bound to the activity, so loads stop with it. The placeholder covers the
            // load time and any failed load.
            Glide.with(activity).load(BaseAppCompatActivity.getImagePath(path, 5)).placeholder(R.drawable.ic_konnect).into(photo);
        }
        return view;
    }
}
