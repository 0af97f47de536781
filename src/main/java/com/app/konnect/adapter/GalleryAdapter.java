/*
 * Shows local image files in a grid and tracks which ones are picked. The selection state lives in
 * each CustomGallery's isSeleted flag. changeSelection flips the flag and redraws only the tapped
 * cell. getSelected collects every flagged item, whatever the mode. Thumbnails are decoded from
 * the file path, downsampled so they stay near cell size.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.konnect.R;
import com.app.konnect.model.CustomGallery;

import java.util.ArrayList;

/**
 * Grid of the phone's pictures for picking photos to upload; in multiple-pick mode a tap toggles
 * a picture's check mark.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the same item objects the caller passed to addAll, so selection flags are shared with
     * the caller.
     */
    private final ArrayList<CustomGallery> data = new ArrayList<>();
    private boolean multiplePick;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void setMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    public void addAll(ArrayList<CustomGallery> files) {
        // Replaces the contents rather than appending to them.
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> selected = new ArrayList<>();
        for (CustomGallery item : data) {
            if (item.isSeleted) selected.add(item);
        }
        return selected;
    }

    /**
     * Redraws just the given cell without notifying the list. The caller must pass the view that
     * shows this position.
     */
    public void changeSelection(View cell, int position) {
        CustomGallery item = data.get(position);
        item.isSeleted = !item.isSeleted;
        showSelection(cell, item);
    }

    private void showSelection(View cell, CustomGallery item) {
        // The check mark is shown only in multiple-pick mode. In single-pick mode a flagged item
        // still shows no mark, although getSelected still returns it.
        cell.findViewById(R.id.imgQueueMultiSelected).setVisibility(multiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        }
        CustomGallery item = data.get(position);
        ((ImageView) cell.findViewById(R.id.imgQueue)).setImageBitmap(thumbnail(item.sdcardPath));
        // Reapplied on every bind, because a recycled cell may carry another item's mark.
        showSelection(cell, item);
        return cell;
    }

    /** The picture decoded at about the cell's size (power-of-two sampling, 150 px at least). */
    private static android.graphics.Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while both halved sides stay at least 150. For example,
        // 4000x3000 goes through 2, 4 and 8, stops at 16 (about 250x187), and does not try 32 (125
        // is under 150).
        while (options.outWidth / (options.inSampleSize * 2) >= 150 && options.outHeight / (options.inSampleSize * 2) >= 150) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Decodes at the chosen sample size. Images smaller than 300 on a side decode at full
        // size.
        return BitmapFactory.decodeFile(path, options);
    }
}
