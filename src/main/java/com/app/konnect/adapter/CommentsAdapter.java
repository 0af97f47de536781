/*
 * Binds chat messages of type TestimonialModel to list_chat rows for a FragmentChat. Each row
 * passes the sender name, mobile number and comment through the fragment's decryptString and
 * prefers a device contact name for the number. It also colours the name from the number's digits
 * and shows the time elapsed since the message's updated_at value. Messages whose user_id matches
 * the stored user_id use the right-hand layout, and others use the left-hand one. mArrayList is
 * the same list given to ArrayAdapter; remove and selectView change it and then call
 * notifyDataSetChanged so the view redraws.
 */
package com.app.konnect.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.R;
import com.app.konnect.home.FragmentChat;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.TestimonialModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CommentsAdapter extends ArrayAdapter<TestimonialModel> implements Constant {
    protected static final String TAG = "CommentsAdapter";
    private FragmentChat chatFragment;
    LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;

    private List<TestimonialModel> mArrayList;

    /**
     * Default shared preferences, read for the current user_id on every bind.
     */
    SharedPreferences preferences;

    public class ViewHolder {
        private TextView textViewNameLeft;
        private TextView textViewComments;
        private TextView textViewCommentsLeft;
        private TextView textViewDatetime;
        private TextView textViewDatetimeLeft;
        private RelativeLayout layoutRight;
        private RelativeLayout layoutLeft;
        private RelativeLayout layourChatVal;

    }

    /**
     * The fragment must already be attached, since its activity supplies the context, the
     * preferences and the inflater.
     */
    public CommentsAdapter(FragmentChat fragment, int resource, List<TestimonialModel> objects) {
        super(fragment.getActivity(), resource, objects);
        this.chatFragment = fragment;
        mSelectedItemsIds = new SparseBooleanArray();
        preferences = PreferenceManager.getDefaultSharedPreferences(chatFragment.getActivity());

        inflater = (LayoutInflater) chatFragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mArrayList = objects;
    }

    /**
     * Looks the number up through the contacts PhoneLookup filter URI and returns the display name
     * of the first match. It returns null when the query yields no cursor or no row, and closes
     * the cursor before returning.
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone into epoch milliseconds; text
     * that does not parse gives 0.
     */
    public static long getDateStringToLong(String dateValue) {
        SimpleDateFormat dateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long returnLong = 0;
        Date date = null;
        try {
            date = dateformat.parse(dateValue);
            returnLong = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnLong;
    }

    @Override
    public void remove(TestimonialModel object) {
        // Removes the item from the shared list and redraws at once.
        mArrayList.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.list_chat, parent, false);
            viewHolder.textViewComments = (TextView) rowView
                    .findViewById(R.id.textViewComment);
            viewHolder.textViewCommentsLeft = (TextView) rowView
                    .findViewById(R.id.textViewCommentLeft);
            viewHolder.textViewNameLeft = (TextView) rowView.findViewById(R.id.textViewNameLeft);
            viewHolder.textViewDatetime = (TextView) rowView.findViewById(R.id.textViewDateTime);
            viewHolder.textViewDatetimeLeft = (TextView) rowView.findViewById(R.id.textViewDateTimeLeft);
            viewHolder.layoutRight = (RelativeLayout) rowView.findViewById(R.id.layoutRight);
            viewHolder.layoutLeft = (RelativeLayout) rowView.findViewById(R.id.layoutLeft);
            viewHolder.layourChatVal=(RelativeLayout)rowView.findViewById(R.id.layoutChatVal);
            rowView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) rowView.getTag();
        }


        // Name, number and comment are all run through the fragment's decryptString on every bind.
        String senderName = chatFragment.decryptString(mArrayList.get(position).getName());
        String mobileno = chatFragment.decryptString(mArrayList.get(position).getMobile_no());

        // The literal sender User Deleted is shown as Unknown User.
        if (senderName.equals("User Deleted")) {
            senderName = "Unknown User";
        }
        String name = null;
        // Lookup failures, such as lacking contacts permission, are swallowed and leave name null.
        try {
            name = getContactName(chatFragment.getActivity(), mobileno);
        } catch (Exception e) {
        }
        // A non-blank number is read with Long.parseLong, so it must be all digits. Its parity
        // picks the palette: an odd last digit uses nameColorForOddNumber. A blank number keeps
        // whatever colour the recycled row already had.
        if (!mobileno.trim().equals("")) {
            long mobileNosLong = Long.parseLong(mobileno);
            mobileNosLong = mobileNosLong % 2;
            if (mobileNosLong == 1) {
                int colorCur = nameColorForOddNumber(mobileno);
                viewHolder.textViewNameLeft.setTextColor(colorCur);
            } else {
                int colorCur = nameColorForEvenNumber(mobileno);
                viewHolder.textViewNameLeft.setTextColor(colorCur);
            }
        }

        // Priority for the shown name: contact name, then decrypted sender name, then the number.
        if (name == null) {
            if (senderName.trim().length() != 0) {
                viewHolder.textViewNameLeft.setText(senderName);
            } else {
                viewHolder.textViewNameLeft.setText(mobileno);
            }
        } else {
            viewHolder.textViewNameLeft.setText(name);
        }

        // Both bubbles get the same text; only one of them is made visible below.
        viewHolder.textViewComments.setText(chatFragment.decryptString(mArrayList
                .get(position).getComments()));
        viewHolder.textViewCommentsLeft.setText(chatFragment.decryptString(
                mArrayList.get(position).getComments()));
        Linkify.addLinks(viewHolder.textViewComments, Linkify.ALL);
        Linkify.addLinks(viewHolder.textViewCommentsLeft, Linkify.ALL);
        // Elapsed milliseconds since the message's updated_at time.
        long dateTimeVal = getCurrentMillis() - getDateStringToLong(mArrayList.get(position).getUpdated_at());
        viewHolder.textViewDatetime.setText(getPostTime(dateTimeVal));
        viewHolder.textViewDatetimeLeft.setText(getPostTime(dateTimeVal));
        // Own messages, whose user_id equals the stored one (1 when none is stored), use the right
        // layout; all others use the left.
        if (mArrayList.get(position).getUser_id().equals(preferences.getString("user_id", "1"))) {

            viewHolder.textViewComments.setGravity(Gravity.LEFT);
            viewHolder.layoutRight.setVisibility(View.VISIBLE);
            viewHolder.layoutLeft.setVisibility(View.GONE);
            viewHolder.textViewComments.setTextColor(Color.BLACK);
        } else {

            viewHolder.layoutRight.setVisibility(View.GONE);
            viewHolder.layoutLeft.setVisibility(View.VISIBLE);
            viewHolder.textViewCommentsLeft.setGravity(Gravity.LEFT);
            viewHolder.textViewCommentsLeft.setTextColor(Color.BLACK);
        }

        // currentSel 1 marks the row chosen through selectView and tints it cyan_100. Every other
        // row gets main_transparent, which also clears a recycled row's tint.
        if (mArrayList.get(position).getCurrentSel() == 1) {
            viewHolder.layourChatVal.setBackgroundColor(chatFragment.getResources().getColor(R.color.cyan_100));
        } else {
            viewHolder.layourChatVal.setBackgroundColor(chatFragment.getResources().getColor(R.color.main_transparent));
        }

        return rowView;
    }

    private int randomColorGenerator() {
        Random rnd = new Random();

        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(200), rnd.nextInt(200));
    }

    private int nameColorForOddNumber(String mobileNos) {
        // Needs at least eight leading digits, which give three, three and two digit parts. For
        // 9876543211, r 987 becomes 222, g 654 becomes 54 and b is 32, giving argb(255, 222, 54,
        // 32).
        int r = Integer.parseInt(mobileNos.substring(0, 3));
        int g = Integer.parseInt(mobileNos.substring(3, 6));
        int b = Integer.parseInt(mobileNos.substring(6, 8));
        if (r > 255) {
            r = r % 255;
        }
        if (g > 100) {
            g = g % 100;
        }
        if (b > 200) {
            b = b % 200;
        }
        return Color.argb(255, r, g, b);
    }

    /**
     * Same as nameColorForOddNumber but with green kept below 200 and blue below 100.
     */
    private int nameColorForEvenNumber(String mobileNos) {
        // For 4003005000, r 400 becomes 145, g 300 becomes 100 and b 50 stays, giving argb(255,
        // 145, 100, 50).
        int r = Integer.parseInt(mobileNos.substring(0, 3));
        int g = Integer.parseInt(mobileNos.substring(3, 6));
        int b = Integer.parseInt(mobileNos.substring(6, 8));
        if (r > 255) {
            r = r % 255;
        }
        if (g > 200) {
            g = g % 200;
        }
        if (b > 100) {
            b = b % 100;
        }
        return Color.argb(255, r, g, b);
    }

    /**
     * Turns elapsed milliseconds into text. Up to one hour it shows whole minutes, so 125000 ms
     * gives 2 minutes ago. Beyond one hour and under a day it shows whole hours. From a day on it
     * shows the posting date.
     */
    private String getPostTime(long dateTimeVal) {
        String returnStr = "";
        if (dateTimeVal <= 3600000) {

            int min = (int) (double) (dateTimeVal / (60000));

            // Under one minute shows now, and so does a negative value from a timestamp in the
            // future.
            if (min > 0 && min != 0) {
                returnStr = min + " minutes ago ";
            } else {
                returnStr = "now";
            }
        } else if (dateTimeVal >= (3600000 * 24)) {
            String tempStr = "";

            // From one full day on, the elapsed value is turned back into the posting time and
            // shown as a date.
            tempStr += getLongMillisTodate(dateTimeVal);
            returnStr = tempStr;

        } else if (dateTimeVal > (3600000)) {

            // Hours are truncated, so 7,500,000 ms gives 2 hour ago.
            int hours = (int) (double) (dateTimeVal / (3600000));
            returnStr = hours + " hour ago";

        } else {
            returnStr = "Error";
        }

        return returnStr;
    }

    private String getLongMillisTodate(long longDate) {
        // Subtracting the elapsed time from now gives back the posting instant, to within the
        // milliseconds between the two clock reads; it is formatted with US month names.
        long postedAtMillis = getCurrentMillis() - longDate;
        String dateString = "";
        SimpleDateFormat date = new SimpleDateFormat("dd MMM, HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(postedAtMillis);
        dateString = date.format(calendar.getTime());
        return dateString;
    }

    private long getCurrentMillis() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Clears every currentSel flag, then marks the one at position. Passing -1 only clears the
     * selection.
     */
    public void selectView(int position) {
        for (int a = 0; a < mArrayList.size(); a++) {
            mArrayList.get(a).setCurrentSel(0);
        }
        if (position != -1) {
            mArrayList.get(position).setCurrentSel(1);
        }
        notifyDataSetChanged();
    }
}
