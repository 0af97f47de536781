/*
 * Full-screen, swipeable viewer for a list of event photos passed in the intent, with share and
 * delete actions. initControl copies the serialized "images" list into the list the pager reads,
 * opens at "mPoistion", and keeps currentPage and the "n of total" action bar title in sync as
 * pages change. Each page first looks for the full image in a local cache, shows a cached
 * thumbnail if there is one, and otherwise downloads through the Volley ImageLoader and saves the
 * result back to that cache. Delete runs as a chain: a confirmation dialog, an admin-role request,
 * a delete request, then a soft delete in the local database, result code 301 and finish.
 */
package com.app.konnect.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.customview.TouchImageView;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.EventsPhotoModel;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullImageActivity extends BaseAppCompatActivity {
    MyViewPager imagePager;
    /**
     * Created with the activity; it reads mImagesArray on each call, so filling that list in
     * initControl before setAdapter is what gives it pages.
     */
    ImageProductAdapter mAdapter = new ImageProductAdapter();
    /**
     * Index of the page on screen; share and delete both use it to choose the photo to act on.
     */
    private int currentPage;
    /**
     * Display list the pager reads. It is filled from mNewImagesArray in the same order, so an
     * index names the same photo in both lists.
     */
    ArrayList<EventsPhotoModel> mImagesArray = new ArrayList<EventsPhotoModel>();
    ArrayList<EventsPhotoModel> mNewImagesArray = new ArrayList<EventsPhotoModel>();
    String mEventHeading;
    String captionVal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initControl();
    }

    private void initControl() {

        imagePager = (MyViewPager) findViewById(R.id.clickedImage);
        int mPoistion = 0;

        Intent mIntent = getIntent();
        Bundle mBundle = getIntent().getExtras();

        // When the caller supplies these extras, the received list and start index replace the
        // defaults; without them the pager starts empty at page 0.
        if(mIntent.hasExtra("images") || mIntent.hasExtra("mPoistion")){
            mNewImagesArray.clear();
            mNewImagesArray = (ArrayList<EventsPhotoModel>) mIntent.getSerializableExtra("images");
            mPoistion = mBundle.getInt("mPoistion",0);
            // The page listener is attached only after setCurrentItem, so it does not fire for the
            // first page; the start index is copied here for the title, share and delete.
            currentPage = mPoistion;
        }
        mImagesArray = new ArrayList<>();
        for (int i = 0; i <mNewImagesArray.size(); i++) {
            mImagesArray.add(mNewImagesArray.get(i));

        }
        // Title is the 1-based page over the total, e.g. opening index 2 of five photos shows "3
        // of 5".
        setUpActionBar((currentPage + 1) + " of " + (mImagesArray.size()));
        imagePager.setAdapter(mAdapter);
        imagePager.setCurrentItem(mPoistion);
        if (Build.VERSION.SDK_INT >= 14)
            imagePager.setPageTransformer(true, new DepthPageAdapter());
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
                final String pageTitle = (currentPage + 1) + " of " + (mImagesArray.size());

                setUpActionBar(pageTitle);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                shareBitmap();
                return true;

            case R.id.action_delete_image:
                // The network is checked before the dialog is shown, so offline users get the
                // alert and no request chain starts.
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    callDeleteAlert();
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void shareBitmap() {

        Bitmap bitmap;

        deBug("" + currentPage);
        // Share uses only the locally cached copy. A null bitmap means the page has not yet
        // downloaded and saved the image, so the user is asked to wait.
        String mImage = decryptString(mImagesArray.get(currentPage).getImage_path());
        bitmap = getImageFromPhone(mImage, "/Konnect/.productPath");
        if(bitmap == null) {
            preToast("Please wait while image loading");
            return;
        }

        String mJpegPath = getFilePath(mImage,"/Konnect/.productPath");
        deBug(mJpegPath);
        // Any exception while building the intent or inserting the image into the media store
        // shows the try-again toast and no chooser opens.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage writes the bitmap into the media store under the title "Title" and
            // returns a content URI string, which becomes the shared stream.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null)));
            startActivity(Intent.createChooser(share, "Share Image"));

        } catch (Exception e) {
            preToast(getString(R.string.dialog_try_again));
        }
    }

    /**
     * Posts group_id, user_id, token and auth from preferences, with defaults of "" or "0" when
     * missing. An "error" of "true" shows the server message and closes the viewer. Otherwise
     * deletion goes ahead if admin_type equals "TRUE" ignoring case, or if the trimmed admin_role
     * contains the character 3. For example, admin_role "1,3" passes and "2" gets the no-rights
     * toast.
     */
    private void callAdminRoleService(){

        startDialogBar();

        final String EVENT_ADMIN_ROLE_URL = "https://www.app-backend.example/api/v1/getAdminRoles";

        RequestQueue mRequestQue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id",""));
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        deBug(params.toString());

        CustomRequest jsObjRequest = new CustomRequest
                (Request.Method.POST, EVENT_ADMIN_ROLE_URL, params,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // The progress dialog is closed before parsing, because
                                // callDeleteImageService opens its own.
                                closeDialogBar();

                                try {
                                    String error = response.getString("error");

                                    if (error.equals("true")) {

                                        String msg = response.getString("message");
                                        preToast(msg);
                                        finish();
                                        return;
                                    }

                                    JSONObject jsonObject = response.getJSONObject("data");

                                    String groupAdminType = jsonObject.getString("admin_role");
                                    String rsAdminType = jsonObject.getString("admin_type");

                                    groupAdminType = groupAdminType.trim();

                                    if(!(rsAdminType.toUpperCase().equals("TRUE") || groupAdminType.contains("3")) ){
                                        preToast("You don't have rights to delete photos.");
                                    }else if(rsAdminType.toUpperCase().equals("TRUE") || groupAdminType.contains("3")){
                                        callDeleteImageService();
                                    }

                                } catch (JSONException e) {

                                    // A response missing any of the expected keys closes the
                                    // viewer, not just the request.
                                    preToast(getString(R.string.dialog_try_again));
                                    finish();

                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("TAG", "ERROR in ADMIN ROLES n TYPE RESPONSE LISTENER");
                        closeDialogBar();
                        preToast(getString(R.string.dialog_try_again));

                    }
                });

        // 60-second timeout with Volley's default retry count and backoff multiplier;
        // callDeleteImageService uses the same policy.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQue.add(jsObjRequest);
    }

    /**
     * Shows a centered, cancelable confirmation dialog. Delete dismisses it and starts the role
     * check, which leads on to the delete request; Cancel only dismisses it. The heading text is
     * set after show() by looking the view up in the dialog's content.
     */
    private void callDeleteAlert(){
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        switch (view.getId()) {

                            case R.id.btnEventDelete:
                                dialog.dismiss();
                                callAdminRoleService();
                                break;

                            case R.id.btnEventCancel:
                                dialog.dismiss();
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
        dialog.show();

        TextViewCustom etEvent = (TextViewCustom) dialog.findViewById(R.id.etEvent);
        etEvent.setText("Delete Image");
    }

    private void callDeleteImageService(){

        startDialogBar();

        final String EVENT_DELETE_IMAGE = "https://www.app-backend.example/api/v1/deleteGallery";
        RequestQueue mRequestQue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        // photo_id comes from mNewImagesArray at the current index, which lines up with the
        // displayed list because both hold the same elements in the same order.
        params.put("photo_id",mNewImagesArray.get(currentPage).getId());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        deBug(params.toString());

        CustomRequest jsObjRequest = new CustomRequest
                (Request.Method.POST, EVENT_DELETE_IMAGE, params,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    String error = response.getString("error");
                                    String msgApi = response.getString("message");

                                    // A server-side failure closes the viewer without setting a
                                    // result.
                                    if (error.equals("true")) {
                                        closeDialogBar();
                                        preToast(msgApi);
                                        finish();
                                        return;
                                    }else{
                                        closeDialogBar();
                                        // On success the photo is soft-deleted in the local
                                        // database, and the viewer finishes with result code 301
                                        // and an empty intent; no other path sets that code.
                                        MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                                        dbHandler.softDeleteImage(mNewImagesArray.get(currentPage));
                                        dbHandler.close();

                                        preToast(msgApi);
                                        Intent resultIntent = new Intent();
                                        setResult(301, resultIntent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    closeDialogBar();
                                    preToast(getString(R.string.dialog_try_again));
                                    finish();

                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("TAG", "ERROR in DELETE EVENT PHOTO RESPONSE LISTENER");
                        closeDialogBar();
                        preToast(getString(R.string.dialog_try_again));

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQue.add(jsObjRequest);
    }

    /**
     * Builds pager pages on demand from mImagesArray; each page is the inflated layout's root
     * view.
     */
    public class ImageProductAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            int count = mImagesArray.size();
            // An empty list makes the pager's count query finish the activity, so opening with no
            // images closes the viewer at once.
            if (count == 0)
                finish();

            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view as its key, so a reference comparison
            // identifies the page.
            return view == ((View) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of view_full_image_product is a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View viewLayout = inflater.inflate(R.layout.view_full_image_product, container, false);

            NetworkImageView displayImage = (NetworkImageView) viewLayout.findViewById(R.id.imageView);
            TextView textCaption = (TextView) viewLayout.findViewById(R.id.textCaption);
            ImageView imageViewMain = (ImageView) viewLayout.findViewById(R.id.imageViewMain);
            TouchImageView imageViewMainTouch = (TouchImageView) viewLayout.findViewById(R.id.imageViewMainTouch);
            imageViewMain.setVisibility(View.GONE);

            LinearLayout imageLayout = (LinearLayout) viewLayout.findViewById(R.id.layoutCaption);
            final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progressbarImage);

            String imgStr = decryptString(mImagesArray.get(position).getImage_path());
            String thumbImg = "";
            // setting image
            if (imgStr.contains("_th")) {
                // A thumbnail name exists only when the path contains "_th", and is formed by
                // prefixing "thumb_": "a_th.jpg" becomes "thumb_a_th.jpg".
                thumbImg = "thumb_" + imgStr;
            } else {
                thumbImg = "";
            }
            String imgURL = getImagePath(imgStr, 3);
            String thumbURL = getImagePath(thumbImg,3);

            imageLayout.setVisibility(GONE);
            deBug(currentPage + ":    ----   :" + position);

            textCaption.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);

            displayImage.setTag(position);
            imageViewMainTouch.setTag(position);

            deBug("--> " + imgURL);
            // Cache lookup keyed by the full image URL and folder; the download listener saves
            // under the request URL, so a later visit to this page finds the file.
            Bitmap mBitmap = getImageFromPhone(imgURL,"/Konnect/.productPath");

            // Checking the cache and starting the load happen while holding the lock on the shared
            // image loader.
            synchronized (imageLoaderVolley) {
                if(mBitmap == null) {
                    imageViewMainTouch.setVisibility(View.GONE);
                    displayImage.setVisibility(View.VISIBLE);

                    // While the full image downloads, a cached thumbnail, if present, is shown in
                    // the zoomable view in place of the network view.
                    Bitmap thumbBitmap = getImageFromPhone(thumbURL,"/Konnect/.productPath");
                    if(thumbBitmap != null) {
                        imageViewMainTouch.setImageBitmap(thumbBitmap);
                        imageViewMainTouch.setVisibility(View.VISIBLE);
                        displayImage.setVisibility(View.GONE);
                    }

                    // setImageUrl fills the network view, while the separate get() registers a
                    // listener whose only jobs are to hide the spinner and cache the bitmap.
                    displayImage.setImageUrl(imgURL, imageLoaderVolley);
                    imageLoaderVolley.get(imgURL, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            String mImage = response.getRequestUrl();
                            Bitmap bitmap = response.getBitmap();
                            deBug("BBBB" + bitmap);
                            // Volley can call onResponse at once with a null bitmap before the
                            // download completes, so only a real bitmap hides the progress bar and
                            // is saved.
                            if (bitmap != null) {
                                progress.setVisibility(View.GONE);
                                saveImageBitmap(bitmap, mImage, "/Konnect/.productPath");
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

                }else{
                    // Cache hit: the full image goes straight into the zoomable view, with no
                    // network view or spinner.
                    imageViewMainTouch.setImageBitmap(mBitmap);
                    imageViewMainTouch.setVisibility(View.VISIBLE);
                    displayImage.setVisibility(View.GONE);
                    progress.setVisibility(GONE);

                }
            }

            ((ViewPager) container).addView(viewLayout, 0);
            return viewLayout;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation; the list
            // and position come from the intent again.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all live pages, not reuse
            // them.
            return POSITION_NONE;
        }
    }
}
