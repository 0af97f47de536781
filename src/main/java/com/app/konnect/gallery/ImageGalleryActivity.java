/*
 * Shows the photo gallery of one event, whose id arrives as the "event_id" intent extra, in a
 * three-column grid. Cached photos are read from the local database first, then the gallery
 * service is asked for changes since a per-event date marker kept in preferences. New rows are
 * encrypted, written to the database, and the grid is reloaded from it. Upload goes menu action,
 * admin-role check, storage permission, image selection, then a result with request code 1 sends
 * the chosen images. A successful upload, or a return from the full-image screen with code 304,
 * runs the sync again.
 */
package com.app.konnect.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.Encryption;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.CustomGallery;
import com.app.konnect.model.EventsPhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryActivity extends BaseAppCompatActivity {


    /**
     * Local paths of picked or captured images waiting for upload; filled in onActivityResult and
     * read by uploadOnServer.
     */
    private ArrayList<CustomGallery> mCustomGallery = new ArrayList<>();
    private static final int REQUEST_PERMISSION_READ_EXTERNAL = 2;


    private GridView gridImages;
    /**
     * Photos backing the grid; loadServer replaces this reference with the database result, and
     * manageGalleryArray appends parsed server rows to it.
     */
    private ArrayList<EventsPhotoModel> eventsPhotoList = new ArrayList<>();
    /**
     * Date marker sent to the server so it returns only newer photos; "0" when the event has never
     * been synced.
     */
    private String dateEvent;
    int val = 0;


    private String event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_event_images_screen));

        setContentView(R.layout.activity_image_gallery);

        setUpActionBar(getString(R.string.gallery));
        bindViews();
        updateView();

        // Must run after updateView, because updateView is what sets event_id from the intent
        // extras.
        updateDatabaseVal();


    }

    private void updateDatabaseVal() {
        MyDBHandler dbHandler = new MyDBHandler(this, null, null, 2);
        dbHandler.updateNotifyEventPhoto(event_id);
        dbHandler.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only admins get the upload action in the action bar.

        String isAdmin = getPref("is_admin", "");
        // Lower-casing with Locale.US makes "TRUE" and "True" match too; the method still returns
        // true, so the menu is shown even when nothing was inflated.
        if (isAdmin.toLowerCase(Locale.US).equals("true")) {
            getMenuInflater().inflate(R.menu.gallery_image_activity, menu);

        }
        return true;
    }

    /**
     * Reads the cached photos of the current event from the database and rebinds the grid. Option
     * 1 is the first load, made before any network reply, so an empty cache shows quietly; option
     * 2 follows a server sync, and only then is an empty result reported with a toast.
     */
    private void loadServer(int option) {
        MyDBHandler databaseEvHandler = new MyDBHandler(this, null, null, 3);
        eventsPhotoList.clear();
        eventsPhotoList = databaseEvHandler.getEventPhoto(event_id);
        databaseEvHandler.close();
        // With option 1 and an empty list the else branch still runs and sets an adapter with zero
        // items.
        if (eventsPhotoList.size() == 0 && option == 2) {
            preToast("no photo found");

        } else {
            setUpRecyclerView(eventsPhotoList);
        }

    }

    /**
     * Loads the event id, shows the cached grid at once, then asks the server for photos newer
     * than the stored marker. For example, with event_id "12" the marker is read from preference
     * "12photo", defaulting to "0".
     */
    private void updateView() {
        /*getting intent values*/

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            event_id = extras.getString("event_id");
        }
        dateEvent = getPref(event_id + "photo", "0");
        loadServer(1);
        // Without network only the cached grid from loadServer(1) stays on screen.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));

        } else {


            RequestQueue queue = sharedRequestQueue(getApplicationContext());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("e_id", event_id);
            params.put("date", dateEvent);
            params.put("token", getPref("token", "0"));
            params.put("auth", getPref("auth", "0"));

            // The success path goes on to manageResponse; the error path leaves the screen
            // altogether.
            CustomRequest request = new CustomRequest(Request.Method.POST, "https://www.photo-events.example/api/v1/getGallery", params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    deBug(response.toString());

                    manageResponse(response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    preToast(getString(R.string.dialog_try_again));
                    finish();

                }
            }
            );
            // 60 second timeout, one retry, default backoff multiplier; the same policy is used
            // for the other two requests in this class.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);


        }

    }


    /**
     * Expects {"data": {"max_date": ..., "event": [...]}}. The marker is saved first, so the next
     * sync asks only for rows after this reply. A missing key throws JSONException, which is only
     * printed, and then the grid is not reloaded.
     */
    private void manageResponse(JSONObject response) {
        try {
            JSONObject jsonObject;
            jsonObject = response.getJSONObject("data");
            String max_date = jsonObject.getString("max_date");
            updatePre(event_id + "photo", max_date);
            JSONArray jsonArrayEvent = jsonObject.getJSONArray("event");
            if (jsonArrayEvent.length() != 0) {
                // Clearing first means the database write below carries only the rows from this
                // reply, not the cached rows loadServer put in the same list.
                eventsPhotoList.clear();
                manageGalleryArray(jsonArrayEvent);
                updatePhotoDb(eventsPhotoList);

            }
            // Reloads from the database rather than using the reply directly, so the grid shows
            // cached and new rows together.
            loadServer(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void updatePhotoDb(ArrayList<EventsPhotoModel> eventsPhotoList) {
        /*
        update into database
        */
        MyDBHandler databaseEventHandler = new MyDBHandler(this, null, null, 3);
        databaseEventHandler.updateInsertPhoto(eventsPhotoList);
        databaseEventHandler.close();

    }

    /**
     * Turns each JSON row into an EventsPhotoModel appended to eventsPhotoList. A row with a
     * missing field throws JSONException and is skipped, while the rest still load.
     */
    private void manageGalleryArray(JSONArray jsonArrayEvent) {
        for (int i = 0; i < jsonArrayEvent.length(); i++) {
            try {
                EventsPhotoModel eventsPhotoModel = new EventsPhotoModel();
                eventsPhotoModel.setId(jsonArrayEvent.getJSONObject(i).getString("id"));
                eventsPhotoModel.setEvent_id(jsonArrayEvent.getJSONObject(i).getString("event_id"));
                eventsPhotoModel.setUser_id(jsonArrayEvent.getJSONObject(i).getString("user_id"));
                eventsPhotoModel.setIsVisible(jsonArrayEvent.getJSONObject(i).getString("isVisible"));
                eventsPhotoModel.setCreated_at(jsonArrayEvent.getJSONObject(i).getString("created_at"));
                eventsPhotoModel.setUpdated_at(jsonArrayEvent.getJSONObject(i).getString("updated_at"));
                eventsPhotoModel.setDeleted_at(jsonArrayEvent.getJSONObject(i).getString("deleted_at"));
                try {
                    // image_path and caption are stored in encrypted form; the adapter reverses
                    // this with decryptString before building image URLs. If encryption throws,
                    // the row is still added without those two values.
                    Encryption encryption = new Encryption(new byte[16]);
                    eventsPhotoModel.setImage_path(encryption.encrypt(jsonArrayEvent.getJSONObject(i).getString("image_path").getBytes("UTF-8")));
                    eventsPhotoModel.setCaption(encryption.encrypt(jsonArrayEvent.getJSONObject(i).getString("caption").getBytes("UTF-8")));
                } catch (Exception e) {
                }
                eventsPhotoList.add(eventsPhotoModel);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Upload is offered only online, because the role check needs a server round trip
            // first.
            case R.id.action_camera:
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {

                    /*CHECKING ADMIN ROLE*/
                    callAdminRoleService();
                    /*END OF CHECKING ADMIN ROLE*/

                } else {
                    alertBox(getString(R.string.no_internet_connection));

                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Granting the permission goes on with the upload that callAdminRoleService began; an
            // empty result array, as from a cancelled request, does nothing.
            case REQUEST_PERMISSION_READ_EXTERNAL:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callUpload(getCurrentFocus());
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for the user's admin role in the current group before any upload. An error
     * flag in the reply, or a reply that fails to parse, shows a message and closes the screen; a
     * network error only dismisses the progress dialog.
     */
    private void callAdminRoleService() {

        startDialogBar();
        RequestQueue queue = sharedRequestQueue(getApplicationContext());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id", ""));
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://www.photo-events.example/api/v1/getAdminRoles", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject;
                    if (response.getString("error").equals("true")) {
                        closeDialogBar();
                        String message = response.getString("message");
                        preToast(message);
                        finish();
                    } else {
                        closeDialogBar();
                        jsonObject = response.getJSONObject("data");

                        String admin_role = jsonObject.getString("admin_role");
                        String admin_type = jsonObject.getString("admin_type");
                        admin_role = admin_role.trim();
                        // Upload is allowed when admin_type is "true" in any case, or when the
                        // trimmed admin_role contains the character 3 anywhere, so "3" and "1,3"
                        // both pass.
                        if (admin_type.toUpperCase().equals("TRUE") || admin_role.contains("3")) {

                             /*checking permission for library*/
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                                // The reply arrives in onRequestPermissionsResult with this
                                // request code, which then calls callUpload.
                                ActivityCompat.requestPermissions(ImageGalleryActivity.this, permissions, REQUEST_PERMISSION_READ_EXTERNAL);

                            } else {
                                callUpload(getCurrentFocus());

                            }


                        } else {
                            preToast("You don't have rights to upload photos.");
                        }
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
                Log.e("TAG", "ERROR in ADMIN ROLES n TYPE RESPONSE LISTENER");
                closeDialogBar();


            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }



    /**
     * Request code 1 brings back a chosen set of image paths to upload; 2 is a camera capture; 304
     * comes from FullImageActivity and resyncs the grid; 100 and unknown codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String[] all_path = intent.getStringArrayExtra("all_path");

                    mCustomGallery.clear();
                    mCustomGallery = new ArrayList<CustomGallery>();

                    for (String string : all_path) {
                        CustomGallery item = new CustomGallery();
                        item.sdcardPath = string;
                        mCustomGallery.add(item);
                    }

                }
                // This test runs even when the result was not RESULT_OK, so a cancelled pick with
                // no pending images shows "No Image selected".
                if (mCustomGallery.size() != 0) {
                    val = 0;
                    startDialogBar("Please wait while loading ", "Uploading image ");

                    uploadOnServer();
                    // Safe to clear here, because uploadOnServer has already copied the paths into
                    // its request parameters before it returns.
                    mCustomGallery.clear();

                } else {
                    alertBox("No Image selected");

                }


                break;
            // A capture adds the photo at imageUri to the pending list, capped at five entries.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // the camera writes to imageUri, whether or not a data intent comes back
                    if (intent == null || imageUri != null) {
                        if (imageUri != null) {
                            CustomGallery item = new CustomGallery();
                            item.sdcardPath = getPath(imageUri);
                            // With four pending images a fifth is added; with five, the new
                            // capture is dropped and the limit toast is shown.
                            if (mCustomGallery.size() == 0) {
                                mCustomGallery.add(item);
                            } else if (mCustomGallery.size() < 5) {
                                mCustomGallery.add(item);
                            } else {
                                preToast(getString(R.string.you_can_allow_max_5_pics_to_upload));
                            }

                        }

                    }


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // user cancelled Image capture
                    Toast.makeText(
                            this,
                            "Picture was not taken",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // failed to capture image
                    Toast.makeText(
                            this,
                            "Picture was not taken",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:

            case 100:


                break;
            case 304:

                updateView();

                break;

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Sends every pending image in one POST. Each path is turned into a string by convertData, and
     * captions are sent empty, one per image.
     */
    private void uploadOnServer() {
        RequestQueue queue = sharedRequestQueue(getApplicationContext());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("e_id", event_id);
        params.put("u_id", getPref("user_id", "1"));
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> captionList = new ArrayList<>();
        for (int i = 0; i < mCustomGallery.size(); i++) {
            String imagePath = mCustomGallery.get(i).sdcardPath;
            String imageString = convertData(imagePath);
            imageList.add(imageString);
            captionList.add("");

        }
        // ArrayList.toString gives a bracketed, comma-and-space list, so two images go as "[a, b]"
        // and two captions as "[, ]".
        params.put("image", imageList.toString());
        params.put("caption", captionList.toString());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest request = new CustomRequest(Request.Method.POST, "https://www.photo-events.example/api/v1/insertGallery", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                deBug(response.toString());
                closeDialogBar();

                // Refreshes from the server so the new uploads appear in the grid.
                updateView();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();

                alertBox(getString(R.string.dialog_try_again));
            }
        }
        );
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding makes getView run again and recompute the cell size from the new screen width.
        setUpRecyclerView(eventsPhotoList);
    }


    private void bindViews() {
        gridImages = (GridView) findViewById(R.id.gridImages);

    }

    /**
     * Sets a new grid adapter for the given photos.
     */
    private void setUpRecyclerView(ArrayList<EventsPhotoModel> productsList) {
        // A new adapter is built on every reload, holding the list reference passed in, not a
        // copy.
        ImageProductViewAdapter mAdapter = new ImageProductViewAdapter(getApplicationContext(), productsList);
        gridImages.setAdapter(mAdapter);

    }

    /**
     * Grid adapter over the photo models. Each cell either shows a bitmap cached on the device or
     * loads the image over the network and saves it for next time; tapping a cell opens the full
     * image view.
     */
    public class ImageProductViewAdapter extends BaseAdapter {
        Context context;
        ArrayList<EventsPhotoModel> mImages = new ArrayList<>();


        public ImageProductViewAdapter(Context context, ArrayList<EventsPhotoModel> mImages) {
            this.mImages = mImages;
            this.context = context;


        }


        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int postion) {
            return 0;
        }

        public class ViewHolder {
            ImageView imageViewMain;
            NetworkImageView mImage;

        }

        /**
         * Reuses the inflated cell through ViewHolder when Android passes back a recycled row,
         * then sizes it, picks the image source and wires the click handlers.
         */
        @Override
        public View getView(final int position, View channelRow, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (channelRow == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                channelRow = layoutInflater.inflate(R.layout.view_full_image_gallery, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageViewMain = (ImageView) channelRow.findViewById(R.id.imageViewMain);
                viewHolder.mImage = (NetworkImageView) channelRow.findViewById(R.id.imageView);

                channelRow.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) channelRow.getTag();
            }
            /*IMAGE WIDTH: a third of the screen, 30 for padding*/
            int width = (getWindowManager().getDefaultDisplay().getWidth() - 30) / 3;
            /*set size for both images as only one will be visible at a time*/
            int width_image_height = width - 20;

            // Cells are a third of the screen width less 30, and 20 shorter than wide: on a
            // 1080-pixel display, (1080 - 30) / 3 = 350 wide and 330 high. Both views get the same
            // size because only one is visible.
            viewHolder.mImage.getLayoutParams().height = width_image_height;
            viewHolder.mImage.getLayoutParams().width = width;
            viewHolder.imageViewMain.getLayoutParams().height = width_image_height;
            viewHolder.imageViewMain.getLayoutParams().width = width;

            channelRow.setPadding(1, 1, 1, 1);
            String thumbUrl = "";
            // Paths are stored encrypted, so they are decrypted before any URL or file name is
            // built.
            String json_image_path = decryptString(mImages.get(position).getImage_path());
            if (json_image_path.contains("_th")) {
                thumbUrl = "thumb_" + json_image_path;
            }
            String imagePath = getImagePath(json_image_path, 3);
            getImagePath(thumbUrl, 3);
            // Looks for a copy saved earlier under "thumb_" plus the image path in the device
            // folder; null means it has not been saved yet.
            Bitmap mBitmap = getImageFromPhone("thumb_" + imagePath, "/Konnect/.productPath");
            if (mBitmap == null) {
                viewHolder.imageViewMain.setVisibility(GONE);
                viewHolder.mImage.setVisibility(VISIBLE);

                viewHolder.mImage.setImageUrl(imagePath, imageLoaderVolley);
                // Besides the NetworkImageView load, this second request gets the bitmap and saves
                // it under its request URL, so later binds can take the device copy.
                imageLoaderVolley.get(imagePath, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        String imagePath = imageContainer.getRequestUrl();
                        Bitmap mBitmap = imageContainer.getBitmap();
                        if (mBitmap != null)
                            saveImageBitmap(mBitmap, imagePath, "/Konnect/.productPath");


                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
            } else {
                viewHolder.imageViewMain.setImageBitmap(mBitmap);
                viewHolder.imageViewMain.setVisibility(VISIBLE);
                viewHolder.mImage.setVisibility(GONE);
            }
            // The position tag is what callProductImage reads to know which photo was tapped.
            viewHolder.imageViewMain.setTag(position);
            viewHolder.mImage.setTag(position);


            viewHolder.imageViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callProductImage(v);
                }
            });
            viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callProductImage(v);
                }
            });


            return channelRow;
        }

        /**
         * Opens FullImageActivity with the whole photo list and the tapped index; request code 304
         * makes onActivityResult resync the gallery on return.
         */
        public void callProductImage(View view) {
            int possitionProduct;
            possitionProduct = Integer.valueOf(view.getTag().toString());
            deBug(possitionProduct + "");
            Intent productIntent = new Intent(getApplicationContext(), FullImageActivity.class);
            productIntent.putExtra("images", mImages);
            productIntent.putExtra("mPoistion", possitionProduct);
            startActivityForResult(productIntent, 304);
        }
    }


}
