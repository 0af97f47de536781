/*
 * Fills each row of a biodata request list from eight parallel lists indexed by position, and
 * sends taps either to the full biodata screen or back to RequestViewBiodataActivity. The
 * biodata_type string picks the mode: "3" is a viewed list with the buttons hidden and raw times,
 * "2" shows sent requests and "1" shows received requests with working accept and cancel controls.
 * Pictures load from image_path plus an uploads folder chosen by getImagePath, and drawable
 * placeholders are used when the picture name is empty. Accept and cancel taps pass the row's ids
 * to callAcceptCancelService on the hosting activity.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.konnect.R;
import com.app.konnect.customview.RoundedTransformation;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.matrimony.RequestViewBiodataActivity;
import com.app.konnect.matrimony.ViewBioDataFullViewAcivity;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RequestBiodataListAdapter extends BaseAdapter {

    private final ArrayList<String> nameList;
    /**
     * An entry of "0" here means the row's picture is a user thumbnail and a tap opens the user
     * profile instead of the full biodata.
     */
    private final ArrayList<String> biodataIdList;
    /**
     * Sent as BIODATA_ID in mode "3" and as BIODATA_VIEW otherwise; it is also the first id for
     * accept and cancel in mode "1".
     */
    private final ArrayList<String> biodataIdList1;
    private final ArrayList<String> timeList;
    private final ArrayList<String> sentReceiveList;
    Context context;
    /**
     * Static, so every instance shares one inflater and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    private final String biodata_type;
    private final ArrayList<String> picList;
    private final String image_path;
    private final ArrayList<String> FromUser_gender_list;
    private final ArrayList<String> to_user_list;

    /**
     * The context is typed as RequestViewBiodataActivity so the casts in the click listeners below
     * succeed.
     */
    public RequestBiodataListAdapter(RequestViewBiodataActivity context, ArrayList<String> biodataIdList1, ArrayList<String> biodataIdList, ArrayList<String> nameList, ArrayList<String> sentReceiveList, ArrayList<String> timeList, String biodata_type, ArrayList<String> picList, String image_path, ArrayList<String> FromUser_gender_list, ArrayList<String> to_user_list) {
        this.nameList = nameList;
        this.biodataIdList = biodataIdList;
        this.biodataIdList1 = biodataIdList1;
        this.timeList = timeList;
        this.sentReceiveList = sentReceiveList;
        this.picList = picList;
        this.context = context;
        this.biodata_type = biodata_type;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.image_path = image_path;
        this.FromUser_gender_list = FromUser_gender_list;
        this.to_user_list = to_user_list;
    }

    @Override
    public int getCount() {
        // The row count comes from nameList, so every other list must be at least as long or
        // getView throws IndexOutOfBoundsException.
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so GONE
        // visibility and gravity set for one row cannot carry into another.
        final Holder holder = new Holder();
        convertView = inflater.inflate(R.layout.matrimonial_pendding_list_item, null);
        holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtSentReceivedFor = (TextView) convertView.findViewById(R.id.txtSentReceivedFor);
        holder.txtSentReceivedDate = (TextView) convertView.findViewById(R.id.txtSentReceivedDate);
        holder.img = (ImageView) convertView.findViewById(R.id.img_dp);

        holder.imgAccept = (LinearLayout) convertView.findViewById(R.id.layoutConnect);
        holder.imgCancle = (LinearLayout) convertView.findViewById(R.id.layoutCancel);
        holder.layoutButton = (LinearLayout) convertView.findViewById(R.id.layoutButton);
        holder.viewLine = (View) convertView.findViewById(R.id.viewLine);

        // An empty picture name gets a drawable: in mode "3" the groom icon for "Male" and the
        // bride icon for any other value, otherwise the generic profile icon.
        if (picList.get(position).equals("") ) {
            if(biodata_type.equals("3")) {
                if (FromUser_gender_list.get(position).equals("Male"))
                    Glide.with(context).load(R.drawable.ic_groom).into(holder.img);
                else
                    Glide.with(context).load(R.drawable.ic_bride).into(holder.img);
            } else
                Glide.with(context).load(R.drawable.ic_profile1).into(holder.img);
        } else {
            // The size check keeps get from running on an empty list; with "0" the picture is
            // taken from the users folder with a "thumb_" prefix, so "a.jpg" loads image_path +
            // "uploads/users/thumb_a.jpg".
            if (biodataIdList.size() != 0 && biodataIdList.get(position).equals("0")) {
                Glide.with(context).load(image_path + getImagePath("thumb_" + picList.get(position), 0))
                        .bitmapTransform(new RoundedTransformation(context, 8, 1))
                        .placeholder(R.drawable.ic_profile1)
                        .into(holder.img);
            } else {
                // Flag 9 selects the biodata folder, so "a.jpg" loads image_path +
                // "uploads/biodata/a.jpg" without a thumbnail prefix.
                Glide.with(context).load(image_path + getImagePath(picList.get(position), 9)).placeholder(R.drawable.ic_profile1).bitmapTransform(new RoundedTransformation(context, 8, 1)).into(holder.img);
            }
        }

        holder.txtName.setText(nameList.get(position));
        if (biodata_type.equals("3")) {
            holder.viewLine.setVisibility(View.GONE);
            holder.layoutButton.setVisibility(View.GONE);
            holder.txtSentReceivedFor.setText(sentReceiveList.get(position));
        } else if (biodata_type.equals("2")) {
            // For a "Biodata Deleted" entry the text keeps the layout's default and the accept
            // control stays visible.
            if (!sentReceiveList.get(position).equals("Biodata Deleted")) {
                holder.txtSentReceivedFor.setText("Sent for " + sentReceiveList.get(position));
                holder.imgAccept.setVisibility(View.GONE);
                holder.imgCancle.setGravity(Gravity.CENTER);
            }
        } else {
            holder.txtSentReceivedFor.setText("Received for " + sentReceiveList.get(position));
        }
        String timeStamp = timeList.get(position);
        // Mode "3" shows the stored time unchanged; other modes pass it through convertDate.
        if (biodata_type.equals("3"))
            holder.txtSentReceivedDate.setText(timeStamp);
        else
            holder.txtSentReceivedDate.setText(convertDate(timeStamp));

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "3" opens the full view keyed by biodataIdList1 and sends no BIODATA_VIEW
                // or request flag.
                if (biodata_type.equals("3")) {
                    Intent fullView = new Intent(context.getApplicationContext(), ViewBioDataFullViewAcivity.class);
                    fullView.putExtra("BIODATA_ID", biodataIdList1.get(position));
                    fullView.putExtra("BIODATA_NAME", nameList.get(position));
                    context.startActivity(fullView);
                } else {
                    // A non-"0" id opens the full biodata with both ids; IS_REQUEST_BIODATA
                    // carries an empty string, so only the extra's presence is passed.
                    if (!biodataIdList.get(position).equals("0")) {
                        Intent fullView = new Intent(context.getApplicationContext(), ViewBioDataFullViewAcivity.class);
                        fullView.putExtra("BIODATA_ID", biodataIdList.get(position));
                        fullView.putExtra("BIODATA_NAME", nameList.get(position));
                        fullView.putExtra("BIODATA_VIEW", biodataIdList1.get(position));
                        fullView.putExtra("IS_REQUEST_BIODATA","");
                        context.startActivity(fullView);
                    } else {
                        // A "0" id in mode "2" does nothing on tap; mode "1" asks the activity to
                        // show the sender's profile.
                        if (biodata_type.equals("1"))
                            ((RequestViewBiodataActivity) context).callUserProfile(FromUser_gender_list.get(position));
                    }
                }
            }
        });

        // Accept acts only in mode "1", passing 1 as the action with the biodataIdList1 id first
        // and the biodataIdList id fifth.
        holder.imgAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call Accept API
                if (biodata_type.equals("1"))
                    ((RequestViewBiodataActivity) context).callAcceptCancelService(1, biodataIdList1.get(position), FromUser_gender_list.get(position), position, biodataIdList.get(position), to_user_list.get(position));
            }
        });

        holder.imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call cancle api
                if (biodata_type.equals("1")) {
                    // In mode "1" the local notification record is deleted before the service
                    // call, keyed by the two ids joined as strings, so ids "12" and "34" give
                    // "1234".
                    MyDBHandler handler = new MyDBHandler(context,null,null,1);
                    handler.deleteBiodataRequest(biodataIdList1.get(position)+biodataIdList.get(position),Constant.NOTIFY_TYPE_BIODATA_SEND);
                    ((RequestViewBiodataActivity) context).callAcceptCancelService(0, biodataIdList1.get(position), FromUser_gender_list.get(position), position, biodataIdList.get(position), to_user_list.get(position));
                }
                else
                    ((RequestViewBiodataActivity) context).callAcceptCancelService(0, biodataIdList.get(position), FromUser_gender_list.get(position), position, biodataIdList1.get(position), to_user_list.get(position));
            }
        });

        return convertView;
    }

    /**
     * Returns a path relative to image_path: 9 picks the biodata folder and any other value picks
     * the users folder.
     */
    private String getImagePath(String path, int isBiodata) {
        if (isBiodata == 9)
            return "uploads/biodata/" + path;
        else
            return "uploads/users/" + path;
    }

    /**
     * Filled anew on every getView call and never stored as a view tag.
     */
    public class Holder {

        ImageView img;
        TextView txtName, txtSentReceivedFor, txtSentReceivedDate;
        LinearLayout imgAccept, imgCancle, mainLayout, layoutButton;
        public View viewLine;
    }

    private String convertDate(String datesent) {
        SimpleDateFormat curFormater, sdf;
        String dateStr = "";
        Date dateObj = null;
        // Input is expected as "yyyy-MM-dd HH:mm:ss", for example "2020-01-05 13:30:00" becomes
        // "05 Jan 2020 01:30 PM".
        curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            dateObj = curFormater.parse(datesent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Locale.US keeps the month name and AM/PM marker in English whatever the device locale
        // is.
        sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        dateStr = sdf.format(dateObj);
        return dateStr;
    }
}
