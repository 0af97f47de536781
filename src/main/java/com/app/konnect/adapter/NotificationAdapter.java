package com.app.konnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.konnect.NotificationManageActivity;
import com.app.konnect.R;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.NotificationModel;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows notifications with a type icon, a relative time and read or unread colouring.
 */
public class NotificationAdapter extends BaseAdapter implements Constant {

    private ArrayList<NotificationModel> modelArrayList;
    private LayoutInflater inflater = null;
    NotificationManageActivity mActivity;

    private final ArrayList<GroupModel> mFinalGroup;

    public NotificationAdapter(NotificationManageActivity activity, ArrayList<NotificationModel> arrayList, ArrayList<GroupModel> finalGroup) {
        modelArrayList = new ArrayList<>();
        modelArrayList = arrayList;
        mActivity = activity;
        mFinalGroup = finalGroup;

        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi = view;
        final NotificationAdapter.Holder holder;

        if (view == null) {
            holder = new NotificationAdapter.Holder();
            vi = inflater.inflate(R.layout.list_notify, null);
            holder.layoutNotify = (LinearLayout) vi.findViewById(R.id.layoutNotify);
            holder.mtxtMsg = (TextView) vi.findViewById(R.id.txtNotifyName);
            holder.mTxtDate = (TextView) vi.findViewById(R.id.txtTime);
            holder.imgNotify = (ImageView) vi.findViewById(R.id.imgNotify);
            holder.image_blur = (ImageView) vi.findViewById(R.id.image_blur);
            holder.view_bottom = vi.findViewById(R.id.view_bottom);
            vi.setTag(holder);
        } else {
            holder = (NotificationAdapter.Holder) view.getTag();
        }

        // Types 12, 13 and 14 show the details alone, and a blank or spaces-only date shows no
        // time.
        if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_APPV) || modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_ACCEPT) || modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_SEND)) {
            holder.mtxtMsg.setText(modelArrayList.get(position).getNotify_details());

            if (modelArrayList.get(position).getNotify_date_time().trim().equals("")) {
                holder.mTxtDate.setText("");
            } else {
                long dateLong = getDateStringToLong(modelArrayList.get(position).getNotify_date_time());

                long elapsedMillis = getCurrentMillis() - dateLong;
                String strTime = getPostTime(elapsedMillis);
                holder.mTxtDate.setText(strTime);
            }

        } else {


            String tempGroup = "";
            String groupId = modelArrayList.get(position).getNotify_group_id();

            // Takes the name of the first group whose id matches; with no match the suffix is just
            // " in".
            for (int i = 0; i < mFinalGroup.size(); i++) {

                if (groupId.equals(mFinalGroup.get(i).getGroup_id())) {
                    tempGroup = " " + mFinalGroup.get(i).getGroup_name();
                    break;
                }
            }

            if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_EVENT) || modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_GALLERY) || modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_UPCOMING_EVENT))
                holder.mtxtMsg.setText(modelArrayList.get(position).getNotify_details());
            else
                holder.mtxtMsg.setText(modelArrayList.get(position).getNotify_details() + " in" + tempGroup);

            holder.mTxtDate.setText(modelArrayList.get(position).getNotify_date_time());

            // Only an exactly empty date shows "now"; a date made only of spaces goes to the
            // parser.
            if (modelArrayList.get(position).getNotify_date_time().equals(""))
                holder.mTxtDate.setText("now");
            else {
                long dateLong = getDateStringToLong(modelArrayList.get(position).getNotify_date_time());
                long elapsedMillis = getCurrentMillis() - dateLong;
                String strTime = getPostTime(elapsedMillis);
                holder.mTxtDate.setText(strTime);
            }
        }


        int drawable_res = R.drawable.default_group_icon;


        // Types without an entry here, 9 included, use the generic business icon.
        if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_CHAT)) {
            drawable_res = R.drawable.ic_chat_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_EVENT)) {
            drawable_res = R.drawable.ic_event_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_GALLERY)) {
            drawable_res = R.drawable.ic_gallery_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_SAMAAJ_RATNA)) {
            drawable_res = R.drawable.ic_samajratna_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_WORK_DONE)) {
            drawable_res = R.drawable.ic_workdone_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_PLACE_VISIT)) {
            drawable_res = R.drawable.icon_busi_other;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_UPCOMING_EVENT)) {
            drawable_res = R.drawable.ic_upcomingevent_notify_green;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_APPV)) {
            drawable_res = R.drawable.ic_biodata_approved;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_SEND)) {
            drawable_res = R.drawable.ic_biodata_send;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BIODATA_ACCEPT)) {
            drawable_res = R.drawable.ic_biodata_accept;
        } else if (modelArrayList.get(position).getNotify_type().equals(NOTIFY_TYPE_BESNA)) {
            drawable_res = R.drawable.ic_besna;
        } else {
            drawable_res = R.drawable.icon_busi_other;
        }

        Glide.with(mActivity)
                .load(drawable_res)
                .placeholder(R.drawable.default_group_icon)
                .override(150, 150)
                .into(holder.imgNotify);

        // Read rows get grey colours and the blur overlay; unread rows get white and hide it, so
        // each recycled row resets both states.
        if (modelArrayList.get(position).getNotify_read().equals("no")) {
            holder.image_blur.setVisibility(View.GONE);
            holder.layoutNotify.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.mtxtMsg.setTextColor(mActivity.getResources().getColor(R.color.fab_material_black));
            holder.view_bottom.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        } else {
            holder.layoutNotify.setBackgroundColor(mActivity.getResources().getColor(R.color.grey_300));
            holder.view_bottom.setBackgroundColor(mActivity.getResources().getColor(R.color.grey_300));
            holder.mtxtMsg.setTextColor(mActivity.getResources().getColor(R.color.grey_800));
            holder.image_blur.setVisibility(View.VISIBLE);
        }

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.callClickFunction(position);
            }
        });

        return vi;
    }

    private long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Takes elapsed millis. Up to 1 h gives minutes, e.g. 1,500,000 gives "25 minutes ago "; under
     * one minute or negative gives "now". From 24 h on, a date is shown; between those, whole
     * hours, e.g. 7,200,000 gives "2 hours ago".
     */
    private String getPostTime(long postTimeMillis) {

        long min_millis = 60000;      //1 min
        long hour_millis = 3600000;    //1 hours
        long day_millis = 86400000L;   //24 hours

        String mPostTime = "";
        if (postTimeMillis <= hour_millis) {
            int min = (int) (postTimeMillis / min_millis);
            if (min <= 0 || min == 0) {
                mPostTime = "now";
            } else {
                mPostTime = min + " minutes ago ";
            }
        } else if (postTimeMillis >= day_millis) {
            String date = getLongMillisTodate(postTimeMillis);
            mPostTime = "" + date;
        } else {
            int hour = (int) (postTimeMillis / hour_millis);
            if (hour == 1) {
                mPostTime = hour + " hour ago";
            } else {
                mPostTime = hour + " hours ago";
            }
        }
        return mPostTime;
    }

    /**
     * Subtracts the elapsed time from now again to get the event's own time, then formats it as
     * day and short month in US English.
     */
    private String getLongMillisTodate(long postTime) {
        long millis = getCurrentMillis() - postTime;
        String dateString = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM", Locale.US);
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(millis);
        dateString = simpleDateFormat.format(cl.getTime());

        return dateString;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the device time zone; text that does not parse leaves date
     * null and getTime then throws.
     */
    public static long getDateStringToLong(String dateStr) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public class Holder {
        LinearLayout layoutNotify;
        ImageView imgNotify;
        TextView mTxtDate;
        View view_bottom;
        TextView mtxtMsg;
        ImageView image_blur;

    }
}
