/*
 * Supplies item_coverflow views, one image per file name in a list of strings. getView recycles
 * views through a ViewHolder in the view tag. Glide loads image_path followed by the biodata
 * upload folder and the name, with ic_profile1 as placeholder. An empty name shows ic_profile1
 * alone.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.konnect.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseAdapter {

	private Context mContext;
	private final String image_path;

	public class ViewHolder {
		public ImageView image;
	}

	ArrayList<String> mData = new ArrayList<String>();

	public CoverFlowAdapter(Context c, ArrayList<String> data,String image_path) {
		mContext = c;
		setData(data);
		this.image_path=image_path;
	}

	/**
	 * Only swaps the list reference; callers must call notifyDataSetChanged for the view to
	 * redraw.
	 */
	public void setData(ArrayList<String> data) {
		mData = data;
	}

    @Override
	public int getCount() {
		return mData.size();
	}

    @Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Option 9 gives uploads/biodata/ plus the name, and any other option gives uploads/users/
     * plus the name. The result is relative and needs the image_path base in front of it.
     */
    private String getImagePath(String path,int option){
        String dest="";
        if(option==9){
            dest="uploads/biodata/"+path;
        }else{
            dest="uploads/users/"+path;
        }
        return dest;
    }

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
	
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_coverflow, null);
			
			holder = new ViewHolder();

			holder.image = (ImageView) view.findViewById(R.id.imageCover);
			view.setTag(holder);
				
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (mData.size()!=0){
            if (!mData.get(position).equals("")) {
                Glide.with(mContext).load(image_path+getImagePath(mData.get(position), 9)).placeholder(R.drawable.ic_profile1).into(holder.image);
            } else {
                Glide.with(mContext).load(R.drawable.ic_profile1).into(holder.image);
            }
		} else {
            Glide.with(mContext).load(R.drawable.ic_profile1).into(holder.image);
        }
		return view;
	}
}
