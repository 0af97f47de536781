/*
 * Shows business categories as rows of a name and an image, taken from a list of
 * BusinessTypeModel. getView recycles rows through a ViewHolder in the view tag and sets the
 * category name. Glide then loads the model's image string, with icon_busi_other as placeholder.
 * Tapping the image hands the row position and the shown name to callSelectCategory. The Activity
 * passed in must therefore be a CategoryActivity, or the cast fails at click time.
 */
package com.app.konnect.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.konnect.R;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.model.BusinessTypeModel;
import com.app.konnect.slider.CategoryActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BusiImageAdapter extends BaseAdapter {
    /**
     * getCount and getItem read this list directly, so it must not be null.
     */
    private ArrayList<BusinessTypeModel> mList;

    private LayoutInflater inflater;

    private Activity mContext;

    public BusiImageAdapter(Activity mContext, ArrayList<BusinessTypeModel> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;

        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder {
        TextViewCustom mTextView;
        ImageView mImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final  BusiImageAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new BusiImageAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_cat, parent, false);
            holder.mTextView = (TextViewCustom) convertView.findViewById(R.id.textCatName);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageCatName);

            convertView.setTag(holder);

        } else {
            holder = (BusiImageAdapter.ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(mList.get(position).getBusinesses_name());
        String url=mList.get(position).getAnd_image();
        String defaultIconName="icon_busi_other.png";
        if (url.length()==0) {

            url =defaultIconName;
        }else {
            try {
                String arr[] = url.split(".");
                url = arr[0];

            }catch (Exception e){
                url = defaultIconName;
            }
        }

        // Resolve the local drawable; falls back to the default icon when not found
        try {
            mContext.getResources().getDrawable(mContext.getResources().getIdentifier(url, "drawable", mContext.getPackageName()));
        }catch (Exception e){
            mContext.getResources().getDrawable(mContext.getResources().getIdentifier("icon_busi_other", "drawable", mContext.getPackageName()));
        }

        // Glide receives the raw model value, not the name worked out above.
        url=mList.get(position).getAnd_image();

        Glide.with(mContext).load(url).placeholder(R.drawable.icon_busi_other)
                .into(holder.mImageView);

        // A new listener is set on every bind, so a recycled row reports its current position and
        // text rather than those of its earlier item.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CategoryActivity)mContext).callSelectCategory(position,String.valueOf(holder.mTextView.getText()));
            }
        });
        return convertView;
    }
}
