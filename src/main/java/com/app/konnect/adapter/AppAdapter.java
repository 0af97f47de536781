/*
 * Feeds a list view with one upcoming_list row per UpcomingModel entry. getView recycles row views
 * through a ViewHolder kept in the view tag. It then fills in the photo, a title-cased name, the
 * group text and a day-plus-month date. Photo names go through getImagePath, which turns a bare
 * file name into a full URL, and Glide loads the result with a rounded transformation and the
 * profile placeholder. The list is kept by reference, so the caller owns it and must call
 * notifyDataSetChanged after changing it.
 */
package com.app.konnect.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.konnect.R;
import com.app.konnect.customview.RoundedTransformation;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.UpcomingModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Locale;

public class AppAdapter extends BaseAdapter implements Constant,Webkey {

    /**
     * Rows are read straight from this list; a null list gives a count of zero.
     */
    private final ArrayList<UpcomingModel> finalArray;

    Activity mContext;
    Fragment mFragment;
    LayoutInflater mLayoutInflater;

    public AppAdapter(Fragment fragment,Activity context, ArrayList<UpcomingModel> mfinalArray) {
        mContext=context;
        finalArray=mfinalArray;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (finalArray!= null) {
            return finalArray.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of throwing.
        if (finalArray!= null) {
            return finalArray.get(position);
        } else {
            return finalArray;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    private class ViewHolder {

        public ImageView imgProfile;
        public TextView textName;
        public TextView textGroup;
        public TextView textDate;
    }
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        // A recycled row already carries its holder in its tag, so views are looked up by id only
        // when a new row is inflated.
        ViewHolder viewHolder = null;
        if (rowView != null) {
            viewHolder = (ViewHolder) rowView.getTag();
        } else {
            rowView = mLayoutInflater.inflate(R.layout.upcoming_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgProfile = (ImageView)rowView.findViewById(R.id.img_profile);
            viewHolder.textName= (TextView)rowView.findViewById(R.id.tv_name);
            viewHolder.textGroup= (TextView)rowView.findViewById(R.id.tv_group);
            viewHolder.textDate= (TextView)rowView.findViewById(R.id.tv_date);
            rowView.setTag(viewHolder);
        }
        String photo=finalArray.get(position).getPhoto();
        // A blank or whitespace-only photo name skips the network load and shows the bundled
        // profile image instead.
        if(photo.trim().length()!=0) {
            // Names containing _th get a thumb_ prefix; abc_th.jpg becomes thumb_abc_th.jpg before
            // option 1 puts it in the user uploads folder.
            if (photo.contains("_th")) {
                photo = "thumb_" +photo;
            }
            Glide.with(mContext).load(getImagePath(photo, 1)).placeholder(R.drawable.ic_profile1).bitmapTransform(new RoundedTransformation(mContext, 8, 1)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(viewHolder.imgProfile);
        }
        else{
            Glide.with(mContext).load(R.drawable.ic_profile1).bitmapTransform(new RoundedTransformation(mContext, 8,  1)).into(viewHolder.imgProfile);
        }
        viewHolder. textName.setText(toDisplayCase(finalArray.get(position).getName()));
        String group=finalArray.get(position).getGroupName();
        // Commas get a space on each side, so a,b is shown as a , b.
        group=group.replace(",", " , ");
        viewHolder.textGroup.setText(group);
        String date=finalArray.get(position).getDate();
        String[] dateParts = null;
        // The date is expected as day-month-rest with a 1-based month, so 05-03 shows as 05
        // followed by the third entry of array_months. A missing part, a non-numeric month or a
        // month past the array ends in the catch, which shows the raw string unchanged.
        try {
            dateParts = date.split("-");
            String day=dateParts[0];
            String month=dateParts[1];
            String[] monthArray = mContext.getResources().getStringArray(R.array.array_months);
            date=day+" "+monthArray[Integer.valueOf(month)-1];
            viewHolder.textDate.setText(date);
        } catch (Exception e) {
            viewHolder.textDate.setText(date);
        }

        return rowView;

    }
    /**
     * Names starting with http or www, in any case, come back unchanged. Names starting with
     * images/ or /images/ get the image host base. Anything else gets an upload folder chosen by
     * option: 1 users, 2 event, 3 gallery, 4 privateevent, 5 html_images, and any other value
     * users. For example, a.jpg with option 2 becomes the event folder base followed by a.jpg.
     */
    public String getImagePath(String name, int option) {
        String imagePath = name;
        if (!(imagePath.toLowerCase(Locale.US).startsWith("http") || imagePath.toLowerCase(
                Locale.US).startsWith("www"))) {
            if (imagePath.toLowerCase(Locale.US).startsWith("/images/")
                    || imagePath.toLowerCase(Locale.US).startsWith("images/")) {

                imagePath = "http://image-host.example/" + imagePath;
            } else if (option == 1) {
                imagePath = "http://app-host.example/uploads/users/" + imagePath;
            } else if (option == 2) {
                imagePath = "http://app-host.example/uploads/event/" + imagePath;
            } else if (option == 3) {
                imagePath = "http://app-host.example/uploads/gallery/" + imagePath;
            } else if (option == 4) {
                imagePath = "http://app-host.example/uploads/privateevent/" + imagePath;
            } else if (option == 5) {
                imagePath = "http://app-host.example/uploads/html_images/" + imagePath;
            } else {
                imagePath = "http://app-host.example/uploads/users/" + imagePath;
            }
        }
        return imagePath;

    }
    /**
     * Title-cases each word, so mary-ann o'neil becomes Mary-Ann O'Neil, because capNext starts
     * true and is set again after every delimiter. An empty string returns empty.
     */
    private static String toDisplayCase(String s) {

        String toReturn = "";

        // Capitalize all words
        StringBuilder spacedString = new StringBuilder();
        String delimiters=" '-/";

        boolean capNext = true;
        for (char c: s.toCharArray()){
            c = (capNext) ? Character.toUpperCase(c) : Character.toLowerCase(c);
            spacedString.append(c);
            // Only the character after a space, apostrophe, hyphen or slash is raised; every other
            // character is lowered.
            capNext = (delimiters.indexOf((int) c) >= 0);
            toReturn = spacedString.toString();
        }

        return toReturn;
    }
}
