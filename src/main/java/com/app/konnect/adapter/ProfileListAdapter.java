/*
 * Builds one card for each biodata entry, showing name, a details line, place, creator and a
 * photo, and opens the full biodata screen for that entry on tap. A photo URL is the base path
 * given at construction joined with the biodata upload folder and the file name. Entries without a
 * first image get a gender-based placeholder instead, and both are loaded through Glide. Rows are
 * inflated afresh on every call rather than recycled.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.R;
import com.app.konnect.matrimony.ViewBioDataAcivity;
import com.app.konnect.matrimony.ViewBioDataFullViewAcivity;
import com.app.konnect.model.BioDataModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * This Class is used to show the basic information of profile in list item
 */
public class ProfileListAdapter extends BaseAdapter {
    Context context;
    private  ArrayList<BioDataModel> biodataArrayList = new ArrayList<>();
    /**
     * This field is static and each constructor call overwrites it, so every instance inflates
     * with the inflater from the context of the most recently created adapter.
     */
    private  static LayoutInflater inflater = null;
    private final String biodata_type;
    private final String image_path;

    /**
     * Only a ViewBioDataAcivity is accepted as the context, which is also used to load images and
     * start the full-view activity.
     */
    public ProfileListAdapter(ViewBioDataAcivity arr_context, ArrayList<BioDataModel> alldata, String p_biodata_type, String p_appimage_path) {
        biodataArrayList = alldata;
        context = arr_context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        biodata_type = p_biodata_type;
        image_path = p_appimage_path;
    }

    @Override
    public int getCount() {
        return biodataArrayList.size();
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
    public View getView( final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row and Holder are built for every position shown.
        final Holder holder = new Holder();
        View vi = inflater.inflate(R.layout.matrimonial_profile_list_item, null);
        holder.mainLayout = (LinearLayout) vi.findViewById(R.id.layoutMiniBiodata);
        holder.imageLayout = (RelativeLayout) vi.findViewById(R.id.imagebgLayout);
        holder.textName = (TextView) vi.findViewById(R.id.textView1);
        holder.textDetails = (TextView) vi.findViewById(R.id.textView2);
        holder.textPlace = (TextView) vi.findViewById(R.id.textView3);
        holder.textCreatedBy = (TextView) vi.findViewById(R.id.textView4);
        holder.img = (ImageView) vi.findViewById(R.id.imgUserPic);

        holder.textName.setText(biodataArrayList.get(position).getName());
        String age = "";
        String height = "";
        String motherTongue = "";
        String community = "";
        String city = "";
        String state = "";


        // An age of "0" or an empty age is left out; otherwise it appears as, for example, "25
        // yrs, ".
        if (!biodataArrayList.get(position).getAge().equals("0") && !biodataArrayList.get(position).getAge().equals(""))
            age = biodataArrayList.get(position).getAge() + " yrs, ";

        // Height is skipped when empty or "0.0". Otherwise each dot or slash becomes an
        // apostrophe, so "5.6" is shown as 5'6" ft.
        if (!biodataArrayList.get(position).getHeight().equals("") && !biodataArrayList.get(position).getHeight().equals("0.0"))
            height = biodataArrayList.get(position).getHeight().replaceAll("[/.]", "'") + "\" ft. ";

        if (!biodataArrayList.get(position).getMother_tongue().equals(""))
            motherTongue = ", " + biodataArrayList.get(position).getMother_tongue();

        // The check is made on the community field, while the text appended is the community name.
        if (!biodataArrayList.get(position).getCommunity().equals(""))
            community = " " + biodataArrayList.get(position).getCommunity_name();

        holder.textDetails.setText(age + height + motherTongue + community);

        if (!biodataArrayList.get(position).getCity().equals(""))
            city = biodataArrayList.get(position).getCity();

        if (!biodataArrayList.get(position).getState().equals(""))
            state = ", " + biodataArrayList.get(position).getState();

        holder.textPlace.setText(city + state);
        holder.textCreatedBy.setText("Profile Created by " + biodataArrayList.get(position).getCreated_by());


         // Any gender other than exactly "Male" takes the female branch, with its background
         // colour and bride placeholder.
         if(biodataArrayList.get(position).getGender().equals("Male")){
            holder.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.actionbar_matrimony_blue_color));
            if (biodataArrayList.get(position).getImage_1().equals("")){
                // Placeholders are centred without scaling, while real photos are cropped to fill
                // the frame.
                holder.img.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(R.drawable.ic_groom).into(holder.img);
            }
            else{
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Mode 9 makes getImagePath add the biodata folder, giving image_path +
                // "uploads/biodata/" + the file name.
                Glide.with(context).load(image_path + getImagePath(biodataArrayList.get(position).getImage_1(), 9)).into(holder.img);
            }
        }else {
            holder.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.matrimony_female_biodata));
            if (biodataArrayList.get(position).getImage_1().equals("")){
                holder.img.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(R.drawable.ic_bride).into(holder.img);
            }
            else{
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(image_path + getImagePath(biodataArrayList.get(position).getImage_1(), 9)).into(holder.img);
            }

        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the application context but started from the adapter's
                // context; the entry's id and name are passed as extras.
                Intent mIntent = new Intent(context.getApplicationContext(), ViewBioDataFullViewAcivity.class);
                mIntent.putExtra("BIODATA_ID",biodataArrayList.get(position).getId());
                mIntent.putExtra("BIODATA_NAME",biodataArrayList.get(position).getName());
                context.startActivity(mIntent);
            }
        });
        return vi;
    }

    /**
     * Mode 9 selects the biodata upload folder and any other mode selects the users folder; this
     * adapter only passes 9.
     */
    private String getImagePath(String image, int mMode) {

        String imagePath = "";
        switch (mMode) {
            case 9:
                imagePath = "uploads/biodata/" + image;
                break;

            default:
                imagePath = "uploads/users/" + image;
                break;
        }
        return imagePath;
    }

    /**
     * Holds the views of one row for the length of a single getView call; it is never attached to
     * the view as a tag.
     */
    public class Holder {
        LinearLayout mainLayout;
        RelativeLayout imageLayout;
        ImageView img;
        TextView textName,textDetails,textPlace,textCreatedBy;
        ImageView imgFav;
    }
}
