/*
 * Supplies the pages of a ViewPager, one per group, each showing the group name and a circular
 * image that Glide loads from the address the activity decrypts. Every page and its image carry
 * their position as a tag. A tap on either adds one to the touch_count preference and passes that
 * position to the activity's startIntent. Pages are built in instantiateItem, added to the pager
 * and returned as their own key, which is why isViewFromObject compares by identity and
 * destroyItem simply removes the view.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.customview.CircularImageView;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.GroupModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class UserPagerAdapter extends PagerAdapter implements Constant
{

    private ArrayList<GroupModel> mGroupArray;
    private UserGroupActivity activity;
    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;


    public UserPagerAdapter(
            UserGroupActivity activity,
            ArrayList<GroupModel> mGroupArray)
    {
        this.mGroupArray = mGroupArray;
        this.activity=activity;
        preferences= PreferenceManager.getDefaultSharedPreferences(this.activity);

    }


    @Override
    public int getCount()
    {

        return mGroupArray.size();
    }

    @Override
    public Object instantiateItem(View collection, final int position)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.pager_group_user, null);

        LinearLayout layoutUser=(LinearLayout) view.findViewById(R.id.layoutUser);
        layoutUser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TextView textViewName=(TextView)view.findViewById(R.id.textViewName);

        CircularImageView imageUserCir=(CircularImageView)view.findViewById(R.id.imageUserCir);

        imageUserCir.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        textViewName.setVisibility(View.VISIBLE);

        String img=activity.decryptString(mGroupArray.get(position).getGroup_image());

        // An empty decrypted address keeps whatever the layout shows. Otherwise the default group
        // icon stands in until the download finishes.
        if(img.length()!=0)
        {
            Glide.with(activity)
                    .load(img)
                    .placeholder(R.drawable.default_group_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(imageUserCir);

        }
        // The image is a square of 80% of the display width, for example 576x576 on a 720-pixel
        // screen.
        int width=activity.getWindowManager().getDefaultDisplay().getWidth();
        imageUserCir.getLayoutParams().width=(int)(width*0.8);
        imageUserCir.getLayoutParams().height=(int)(width*0.8);
        textViewName.setText(mGroupArray.get(position).getGroup_name());


        imageUserCir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position back from the tag set on the image below, which is in place
                // before any tap.
                int pos=Integer.valueOf(v.getTag().toString());
                updatePreInt(1);
                activity.startIntent(pos);
            }
        });

        view.setTag(position);
        imageUserCir.setTag(position);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = Integer.valueOf(v.getTag().toString());
                updatePreInt(1);
                activity.startIntent(id);
            }
        });

        ((ViewPager) collection).addView(view,0);
        return view;
    }

    /**
     * Stores one string preference and commits it synchronously.
     */
    public void updatePre(String key, String value)
    {
        editor=preferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Adds touch to the stored touch_count, starting from 0 when the key is absent, and commits
     * synchronously.
     */
    public void updatePreInt(int touch)
    {
        int count=(preferences.getInt("touch_count", 0));
        editor=preferences.edit();
        editor.putInt("touch_count", (count+touch));
        editor.commit();

    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewPager) collection).removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are their own keys, so only the same object matches.
        return view==((View)object);
    }


    @Override
    public Parcelable saveState()
    {
        // Returning null means the adapter keeps no state of its own across restores.
        return null;
    }





}
