/*
 * Lets the user pick several images from the device's external media store in a grid and returns
 * their file paths to the calling activity. init() sets up the grid and adapter in multi-pick
 * mode, then starts a worker thread that queries the media store and posts the list back to the UI
 * thread through the handler. Taps toggle selection in the adapter. The OK button returns the
 * selected paths as a String array under "all_path" with RESULT_OK, while back and the home arrow
 * return an empty array under the same key and result code.
 */
package com.app.konnect.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.GalleryAdapter;
import com.app.konnect.model.CustomGallery;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends BaseAppCompatActivity {

    ButtonRectangle btnGalleryOk;
    GridView gridGallery;
    GalleryAdapter adapter;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery_images_share);
        String title = getString(R.string.select_images);
        setUpActionBar(title);
        init();
    }

    @Override
    public void onBackPressed() {

        // Back still reports RESULT_OK, so callers can tell a cancel only by the zero-length
        // "all_path" array, not by the result code.
        String[] all_path = new String[0];
        Intent data = new Intent().putExtra("all_path", all_path);
        setResult(RESULT_OK, data);
        finish();
    }

    private void init() {

        // Created on the UI thread during onCreate, so it is bound to the main looper; the worker
        // thread posts through it because the adapter and grid may only be touched on the UI
        // thread.
        handler = new Handler();
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(CustomGalleryActivity.this);
        gridGallery.setOnItemClickListener(mItemMulClickListener);
        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);
        btnGalleryOk = (ButtonRectangle) findViewById(R.id.btnGalleryOk);
        btnGalleryOk.setOnClickListener(mOkClickListener);
        // The whole media store is scanned here, so the query runs off the UI thread and the grid
        // stays empty until the posted addAll runs.
        Thread thread = new Thread() {

            @Override
            public void run() {
                final ArrayList<CustomGallery> photos = getGalleryPhotos();

                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        adapter.addAll(photos);
                    }
                });

            }

        };
        thread.start();
    }
    /**
     * Reads the DATA path of every external image, ordered by _ID ascending, into new
     * CustomGallery items, then reverses the list so the highest _ID comes first. A null or empty
     * cursor gives an empty list; any exception is printed and the rows collected so far are still
     * reversed and returned.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();

        try {
            final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            final String orderBy = MediaStore.Images.Media._ID;

            Cursor imagecursor = managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, orderBy);

            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery all_images = new CustomGallery();

                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);

                    all_images.sdcardPath = imagecursor.getString(dataColumnIndex);

                    galleryList.add(all_images);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(galleryList);

       return galleryList;
    }


    View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ArrayList<CustomGallery> selected = adapter.getSelected();

            // The array is sized from the selection, so confirming with nothing selected returns
            // an empty array, the same as pressing back.
            String[] allPath = new String[selected.size()];
            try {
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).sdcardPath;
                }
            } catch (Exception e) {

            }

            Intent data = new Intent().putExtra("all_path", allPath);
            setResult(RESULT_OK, data);
            finish();

        }
    };

    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {



                // The tapped cell view and its position go to the adapter, which keeps the
                // selection state that getSelected() later reads.
                adapter.changeSelection(v, position);
        }

    };

    AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position,
                                long id) {
            // Single-pick variant: it returns one path under "single_path" instead of an array,
            // and closes at once.
            CustomGallery item = adapter.getItem(position);
            Intent data = new Intent().putExtra("single_path", item.sdcardPath);
            setResult(RESULT_OK, data);
            finish();
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so it returns the same empty
                // "all_path" result.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
