/*
 * Feeds a grid of groups, each cell showing a group name and a square circular image sized from
 * the screen width. The image address is decrypted through the owning activity. A copy already
 * saved under the Konnect folder of external storage is decoded first, and Glide downloads the
 * address only when no local bitmap comes back. Tapping a cell or its image adds one to the
 * touch_count preference and passes the position to the activity's startIntent; an image tap also
 * records it as Grid_pos.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.customview.CircularImageView;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.GroupModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class UserBaseAdapter extends BaseAdapter implements Constant
{

	private ArrayList<GroupModel> mGroupArray;
	private UserGroupActivity activity;
	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;


	public UserBaseAdapter(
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

	/**
	 * Looks for a local copy named after the last path segment of the address, so a/b/logo.png
	 * becomes Konnect/logo.png. Returns null when that file is missing or cannot be decoded,
	 * out-of-memory included, so the caller falls back to a download.
	 */
	private Bitmap getImageFromPath(String urlName) {

		String baseDir=Environment.getExternalStorageDirectory().toString();
		File mFolder = new File (baseDir +"/Konnect");
		String[] bits = urlName.split("/");
		String picname = bits[bits.length-1];
		File mImageFile=new File(mFolder,picname);

		if (!mImageFile.exists()) {
			return null;
		} else {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize=2;

				// The first pass reads only the dimensions, so no pixels are allocated.
				opts.inJustDecodeBounds=true;
				String path=mImageFile.getAbsolutePath();

				FileInputStream boundsStream = new FileInputStream(path);
				try {
					BitmapFactory.decodeStream(boundsStream, null, opts);
				} finally {
					boundsStream.close();
				}

				int requiredSize=400;
				int scale=1;

				// Doubles the sample size while both halved dimensions stay at least 400. For
				// 1800x1200, scale 1 passes (900 and 600), scale 2 fails on height (450 and 300),
				// so the image decodes at scale 2, about 900x600.
				while((opts.outWidth/scale/2>=requiredSize) &&(opts.outHeight/scale/2>=requiredSize))
				{
					scale *=2;
				}

				BitmapFactory.Options o2=new BitmapFactory.Options();
				o2.inSampleSize =scale; // scale determines how much to scale down

				FileInputStream pixelStream = new FileInputStream(path);
				try {
					return BitmapFactory.decodeStream(pixelStream, null, o2);
				} finally {
					pixelStream.close();
				}
			} catch (Exception ex) {
				return null;
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
	}
	public void updatePre(String key, String value)
	{
		// commit writes synchronously on the calling thread, here the UI thread inside click
		// handlers.
		editor=preferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	public void updatePreInt(int touch)
	{
		// Read-modify-write of a running counter; a missing key counts from 0.
		int count=(preferences.getInt("touch_count", 0));
		editor=preferences.edit();
		editor.putInt("touch_count", (count+touch));
		editor.commit();

	}


	@Override
	public Object getItem(int arg0)
	{
		return null;
	}


	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}


	@Override
	public View getView(final int position, View converView, ViewGroup parent)
	{
		Holder holder;
		View view;
		LayoutInflater   mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled cell brings its Holder back through the tag; only new cells are inflated and
		// have their lookups cached.
		if(converView==null)
		{
			holder = new Holder();
			view = mInflater.inflate(R.layout.cover_user_grid, parent,false);
			holder.textViewName = (TextView) view.findViewById(R.id.textViewName);
			holder.imageViewLogo = (CircularImageView ) view.findViewById(R.id.imageViewUser);

			view.setTag(holder);
		}

		else
		{
			view=converView;
			holder=(Holder)view.getTag();
		}

		holder.textViewName.setVisibility(View.VISIBLE);

		holder.imageViewLogo.setVisibility(View.VISIBLE);

		String url=activity.decryptString(mGroupArray.get(position).getGroup_image());

		// Any pending load for this view is dropped; an empty decrypted address shows the default icon.
		Glide.clear(holder.imageViewLogo);
		if(url.length()==0)
			holder.imageViewLogo.setImageResource(R.drawable.default_group_icon);
		if(url.length()!=0)
		{

			Bitmap my_bitmap=getImageFromPath(url);
			if(my_bitmap==null)
			{

				Glide.with(activity)
						.load(url)
						.placeholder(R.drawable.default_group_icon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.dontAnimate()
						.into(holder.imageViewLogo);



			}
			else
				holder.imageViewLogo.setImageBitmap(my_bitmap);
		}

		// Both sides take 80% of the display width, so a 1080-pixel screen gives an 864x864 image.
		int width=activity.getWindowManager().getDefaultDisplay().getWidth();
		holder.imageViewLogo.getLayoutParams().width=(int)(width*0.8);
		holder.imageViewLogo.getLayoutParams().height=(int)(width*0.8);
		holder.textViewName.setText(mGroupArray.get(position).getGroup_name());

		holder.imageViewLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePre("Grid_pos", String.valueOf(position));
				// The position comes from the image's tag, which is set below before any tap can
				// happen, so it equals this cell's position.
				int pos=Integer.valueOf(v.getTag().toString());
				updatePreInt(1);

				activity.startIntent(pos);
			}
		});

		// The row click listener reads the position back from this id.
		view.setId(position);
		holder.imageViewLogo.setTag(position);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = Integer.valueOf(v.getId());
				updatePreInt(1);
				activity.startIntent(id);
			}
		});

		return view;
	}

	private class Holder
	{

		TextView textViewName;
		CircularImageView imageViewLogo;


	}

}
