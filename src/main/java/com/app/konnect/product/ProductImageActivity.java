/*
 * Shows a swipeable full-screen gallery of the images passed in the starting intent, keeping only
 * those whose image type matches the intent's "type" extra. The filtered list and the current page
 * index drive the pager, the "n of m" action bar title, sharing and deletion. Each page first
 * looks for the full image in a local folder. If it is missing, the page fetches it through
 * Volley, saves it, and then rebuilds every page so the saved copy is used. A delete is posted to
 * the server and, on success, removes the entry locally; an emptied list closes the activity.
 */
package com.app.konnect.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.DepthPageAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.MyViewPager;
import com.app.konnect.customview.TouchImageView;
import com.app.konnect.model.HolderImages;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductImageActivity extends BaseAppCompatActivity {
    ImageProductAdapter mAdapter = new ImageProductAdapter();
    /**
     * Filtered list that the pager, the title, share and delete all index with currentPage.
     */
    ArrayList<HolderImages> mImagesArray = new ArrayList<>();
    ArrayList<HolderImages> mAllImages=new ArrayList<>();
    MyViewPager imagePager;
    String type = "", mEventHeading;
    /**
     * Index of the page on screen, kept in step with the pager so share and delete act on the
     * visible image.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initControl();
    }

    String captionVal = "";
    private boolean isEditAllow=false;
    private void initControl() {
        int mPoistion = 0;
        getPref("isBuyPayment", "0");
        getPref("user_id", "1");
        getPref("user_id_ME_", "0");
        imagePager = (MyViewPager) findViewById(R.id.clickedImage);
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        if (intent.hasExtra("image") || intent.hasExtra("mPosition")) {
            // Clearing affects only the initial empty list, which is then replaced by the intent's
            // list. Without these extras, type stays "" and the list stays empty, so the pager has
            // no pages.
            mAllImages.clear();
            mAllImages = (ArrayList<HolderImages>) intent.getSerializableExtra("image");
            mPoistion = extras.getInt("mPoistion", 0);
            currentPage = mPoistion;
            mEventHeading = intent.getStringExtra("name");
            type = extras.getString("type");
        }
        mImagesArray = new ArrayList<>();
        // Keeps entries whose type equals the requested one. With types A, A, B and type A, there
        // are two pages. Each entry's image type must be non-null for equals to be called.
        for (int i = 0; i < mAllImages.size(); i++) {
            if (mAllImages.get(i).getImage_type().equals(type)) {
                mImagesArray.add(mAllImages.get(i));

            }
        }
        // With currentPage 2 and five images, the title is "3", then the of_ string, then "5".
        String pageString=(currentPage + 1) + getString(R.string.of_) + mImagesArray.size();
        setUpActionBar(pageString);

        imagePager.setAdapter(mAdapter);
        // The start page is set after the adapter so the index refers to existing pages.
        imagePager.setCurrentItem(mPoistion);
        if (Build.VERSION.SDK_INT >= 14) {
            imagePager.setPageTransformer(true, new DepthPageAdapter());
        }
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                String pageString = (currentPage + 1) + getString(R.string.of_) + mImagesArray.size();
                setUpActionBar(pageString);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The two prefs have different defaults, so when both are unset the user gets the menu
        // without edit items.
        if (getPref("user_id", "1").equals(getPref("user_id_ME_", "0"))) {
            getMenuInflater().inflate(R.menu.image_edit, menu);
        } else {
            getMenuInflater().inflate(R.menu.image, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                callDelateDialog();

                return true;
            case R.id.action_share:
                shareBitmap();

                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a delete for the current photo; the caption argument is not
     * sent. The photo id is taken when the request is built, so a later page change does not alter
     * which photo is deleted.
     */
    private void deletePhotoOnServer(final String caption) {
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }

        // An unset group id is sent as an empty string.
        String group_id = getPref("group_id", "");
        startDialogBar();


        RequestQueue mQue = getRequestQueue();


        Map<String, String> postParams = new HashMap<String, String>();
        // Reads currentPage at build time, so the list must be non-empty and the index in range.
        postParams.put("photo_id", String.valueOf(mImagesArray.get(currentPage).getId()));
        postParams.put("group_id", group_id);
        postParams.put("user_id", getPref("user_id", "1"));
        postParams.put("token", getPref("token", "0"));
        postParams.put("auth", getPref("auth", "0"));

        CustomRequest mRequest = new CustomRequest(Request.Method.POST, "https://api.photohub.example/api/v1/deleteStallPic", postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        // Any successful response counts as a deletion; the body is passed on only
                        // to be logged.
                        onPhotoDeleted(response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                preToast("Unable to delete image");
            }
        });

        // A 60000 ms timeout with one retry: Volley grows the timeout by timeout × 1.0, so the
        // retry waits 120000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mQue.add(mRequest);


    }


    private void onPhotoDeleted(Object object) {

        deBug("ME-> " + object.toString());
        closeDialogBar();

        // Removes the entry at currentPage as it is when the response arrives. The notify call
        // makes getItemPosition rebuild all pages, and getCount finishes the activity once the
        // list is empty.
        mImagesArray.remove(currentPage);
        mAdapter.notifyDataSetChanged();

        preToast(getString(R.string.image_deleted));
        // The title is recomputed from the current page and the reduced size.
        String pageString = (currentPage + 1) + getString(R.string.of_)
                + mImagesArray.size();
        setUpActionBar(pageString);

    }


    private void callDelateDialog() {

        final DialogPlus deleteDialog = DialogPlus.newDialog(ProductImageActivity.this)
                .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btnEventCancel:
                                dialog.dismiss();
                                break;
                            // The dialog is dismissed before the request starts, so the progress
                            // dialog from deletePhotoOnServer is the only one showing.
                            case R.id.btnEventDelete:
                                dialog.dismiss();
                                deletePhotoOnServer("0");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setExpanded(true)
                .create();

        deleteDialog.show();
        // The layout's text field is looked up after show and hidden, so the dialog shows without
        // it.
        TextView text = (TextView) deleteDialog.findViewById(R.id.etEvent);
        text.setVisibility(View.GONE);

    }

    private void shareBitmap() {

        // Builds the path the same way instantiateItem does, so a picture already cached by a page
        // is found here.
        String imagePath = getImagePath(mImagesArray.get(currentPage).getImage_path(), 4);

        Bitmap bitmap = getImageFromPhone(imagePath, "/Konnect/.productPath");
        // A null bitmap means the picture has not yet been saved locally, so there is nothing to
        // share.
        if (bitmap == null) {
            preToast("Please wait while image loading");
            return;
        }
        // Used only for the debug log.
        String filePath = getFilePath(imagePath, "/Konnect/.productPath");
        deBug(filePath);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The share stream is the picture put into the media store, as a content Uri that the
            // receiving app can open.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null));
            // Any exception in this block ends the share without a chooser; this includes a null
            // result from insertImage, because Uri.parse throws on it.
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            /* failed to share */
        }

    }

    private void sendSmsAboutproduct() {
    }


    public class ImageProductAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returning zero also closes the activity, whether at start with no matching images or
            // after the last delete.
            int mCount = mImagesArray.size();
            if (mCount == 0)
                finish();
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((View) obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root of view_full_image_product being a RelativeLayout, which
            // is the object instantiateItem returns.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mViewLayout = inflater.inflate(
                    R.layout.view_full_image_product, null);
            RelativeLayout mainLayoutProduct = (RelativeLayout) mViewLayout.findViewById(R.id.mainLayoutProduct);
            final NetworkImageView imageView;
            TextView textCaption;
            ImageView imageViewMain;
            TouchImageView imageViewMainTouch;
            LinearLayout layoutCaption;
            final ProgressBar progressbarImage;
            String image_path, thumb_path, caption;

            imageView = (NetworkImageView) mViewLayout.findViewById(R.id.imageView);


            textCaption = (TextView) mViewLayout.findViewById(R.id.textCaption);
            imageViewMain = (ImageView) mViewLayout.findViewById(R.id.imageViewMain);
            imageViewMainTouch = (TouchImageView) mViewLayout
                    .findViewById(R.id.imageViewMainTouch);
            // The plain image view is always hidden; either the zoomable view or the network view
            // shows the picture.
            imageViewMain.setVisibility(GONE);
            imageViewMainTouch.setOnClickListener(new View.OnClickListener() {
                // Each page's listener has its own flag, starting true, so the first tap on a page
                // hides the bar and enters fullscreen.
                public boolean show_actionbar = true;

                @Override
                public void onClick(View v) {

                    if (show_actionbar) {
                        setActionBarVisible(false);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        show_actionbar = false;
                    } else {
                        setActionBarVisible(true);
                        // The fullscreen flag is cleared here so the status bar shows again.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        show_actionbar = true;
                    }
                }

                private void setActionBarVisible(boolean visible) {
                    View rootView = getWindow().getDecorView();
                    int id = 0;
                    // On API 11–20 the container id is looked up in the platform's resources;
                    // otherwise it is looked up in the app's own package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
                    } else {

                        id = getResources().getIdentifier("action_bar_container", "id", getPackageName());
                    }
                    // Zero means no such id was found, and the bar is left unchanged.
                    if (id != 0) {
                        View actionBarContainer = rootView.findViewById(id);
                        int vis = visible ? View.VISIBLE : View.GONE;
                        actionBarContainer.setVisibility(vis);
                    }
                }

            });
            layoutCaption = (LinearLayout) mViewLayout
                    .findViewById(R.id.layoutCaption);
            progressbarImage = (ProgressBar) mViewLayout
                    .findViewById(R.id.progressbarImage);

            image_path = mImagesArray.get(position).getImage_path();
            thumb_path = mImagesArray.get(position).getThumb_path();
            caption = mImagesArray.get(position).getCaption();

            captionVal = "";
            if (caption.length() != 0) {
                // Square brackets are stripped, so "[Red]" shows as "Red".
                textCaption.setText(caption.replaceAll("\\[", "").replaceAll("\\]", ""));
                layoutCaption.setVisibility(VISIBLE);
            } else {
                layoutCaption.setVisibility(GONE);

            }
            progressbarImage.setVisibility(VISIBLE);

            // Both image views are tagged with the page index.
            imageView.setTag(position);
            imageViewMainTouch.setTag(position);

            String imagePath = getImagePath(image_path,4);
            // A non-null result means an earlier download was saved, and the else branch shows it
            // with no network call.
            Bitmap bitmap = getImageFromPhone(imagePath, "/Konnect/.productPath");
            synchronized (imageLoaderVolley) {

                if (bitmap == null) {

                    imageViewMainTouch.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    // A locally saved thumbnail is shown in the zoomable view while the full
                    // picture downloads; otherwise the network view is visible.
                    Bitmap bitmapThumb = getImageFromPhone(thumb_path, "/Konnect/.productPath");
                    if (bitmapThumb != null) {
                        imageViewMainTouch.setImageBitmap(bitmapThumb);
                        imageViewMainTouch.setVisibility(VISIBLE);
                        imageView.setVisibility(GONE);
                    }

                    // The network view displays the download, while the separate get call exists
                    // to save the bitmap.
                    imageView.setImageUrl(imagePath, imageLoaderVolley);
                    imageLoaderVolley.get(imagePath, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {

                            String imagePath = response.getRequestUrl();
                            Bitmap bitmap = response.getBitmap();
                            // Volley calls onResponse at once with a null bitmap when the picture
                            // is not cached, so that first call does nothing. Once the saved copy
                            // is found on rebuild, no new request is made, so this does not loop.
                            if (bitmap != null) {
                                saveImageBitmap(bitmap, imagePath, "/Konnect/.productPath");
                                // After saving, all pages are rebuilt (POSITION_NONE) so this page
                                // is recreated and now finds the bitmap on disk. The rebuild waits
                                // until Volley has handed out the other pages' pictures of this
                                // batch: a page torn down during the hand-out cancels its request
                                // under the loader's loop.
                                imagePager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only the error path hides the spinner here. On success, the rebuilt
                            // page takes the local-file branch, which hides it.
                            progressbarImage.setVisibility(GONE);
                            preToast("Unable to load image");
                        }
                    });

                } else {

                    imageViewMainTouch.setImageBitmap(bitmap);
                    imageViewMainTouch.setVisibility(VISIBLE);
                    imageView.setVisibility(GONE);
                    progressbarImage.setVisibility(GONE);
                }


            }


            ((ViewPager) container).addView(mViewLayout, 0);

            return mViewLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged destroys and recreates all pages. That is what shifts
            // pages after a delete and switches a page to its saved bitmap after a download.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {

            // No adapter state is kept; pages are rebuilt from mImagesArray.
            return null;

        }

    }


}
