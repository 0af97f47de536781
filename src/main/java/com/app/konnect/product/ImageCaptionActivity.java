/*
 * Lets the user review up to five chosen images, type a caption for each, and upload them all with
 * the stored user and group ids in one request. The paths arrive as a serialized CustomGallery
 * list in the launching intent. mCaptionArray holds one caption per image at the same index as
 * mCustomGallery, and the two lists change together in initControl, onActivityResult,
 * callDeleteAlert and refreshAllView. The ViewPager shows one full image with its caption field.
 * The GridView below shows thumbnails plus, while there are four or fewer images, an add cell that
 * calls callUpload. Tapping a thumbnail moves the pager, and paging moves the highlight through
 * updateThumView.
 */
package com.app.konnect.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.DepthPageAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.CustomGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageCaptionActivity extends BaseAppCompatActivity {
    /**
     * Selected images, capped at five by onActivityResult. The index is shared with mCaptionArray,
     * the pager pages and the thumbnail view ids.
     */
    private ArrayList<CustomGallery> mCustomGallery = new ArrayList<CustomGallery>();
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Pager index last reported by onPageSelected. It stays 0 until the user pages, and it names
     * the image that callDeleteAlert removes.
     */
    private int selectedPage;
    private LinearLayout layoutThumb;
    private GridView gridViewSmallicon;
    private String group_id;
    private String user_id;
    /**
     * Value for the upload's "type" parameter, copied from the "image_type" extra. It stays null
     * when the intent has no extras.
     */
    private String image_type;
    private ArrayList<String> mCaptionArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_caption);
        initControl();
    }

    private void initControl() {
        setUpActionBar(getString(R.string.upload_photos));

        layoutThumb = (LinearLayout)findViewById(R.id.layoutThumb);
        gridViewSmallicon = (GridView)findViewById(R.id.gridViewSmallicon);

        viewPager = (ViewPager)findViewById(R.id.imagePager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                updateThumView(selectedPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            Intent mIntent = getIntent();
            if(mIntent.hasExtra("image_path")){
                Serializable serializable=mIntent.getSerializableExtra("image_path");
                mCustomGallery  = (ArrayList<CustomGallery>)serializable;
            }

            image_type = bundle.getString("image_type");
        }
        // Seeds one empty caption per image so that each page's TextWatcher can call set(position)
        // without going out of range.
        for(int et=0;et<mCustomGallery.size();et++){
            mCaptionArray.add("");
        }



        // With no images no adapter is set, so the pager and the grid stay empty.
        if(mCustomGallery.size()!=0){
            adapter = new ImagePagerAdapter();
            viewPager.setAdapter(adapter);
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                viewPager.setPageTransformer(true, new DepthPageAdapter());
            }
            updateThumView(0);
        }
    }

    /**
     * Index of the thumbnail drawn highlighted, set by updateThumView and by thumbnail taps.
     */
    public int mySelected;
    private void updateThumView(int seledted){
        mySelected = seledted;
        layoutThumb.removeAllViews();
        int totalCount = 0;
        final boolean showAddCell;
        // For example, 3 images give 4 cells with the last one as the add cell, 4 images give 5
        // cells, and 5 images give 5 cells with no add cell.
        if(mCustomGallery.size()<=4){
            showAddCell = true;
            totalCount = mCustomGallery.size()+1;
        }else{
            showAddCell = false;
            totalCount = mCustomGallery.size();
        }

        // A new adapter on each call redraws every cell, so decodeFile runs again for every
        // thumbnail.
        ImageGalleryAdapter mListAdapter = new ImageGalleryAdapter(getApplicationContext(), mCustomGallery,showAddCell,totalCount);
        gridViewSmallicon.setAdapter(mListAdapter);

    }

    private int currentUpload;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {

        // Request 1 is the multi-pick result, carrying an "all_path" string array, and request 2
        // is the camera result.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                String[] paths = imageData.getStringArrayExtra("all_path");
                for (String path : paths) {
                    CustomGallery item = new CustomGallery();
                    item.sdcardPath = path;
                    // A path is added only while fewer than five images are held, and each extra
                    // path shows a toast. For example, with 3 held and 4 picked, 2 are added and
                    // the toast shows twice.
                    if(mCustomGallery.size()==0){
                        mCustomGallery.add(item);
                    }else if(mCustomGallery.size()<5){
                        mCustomGallery.add(item);
                    }else {
                        preToast(getString(R.string.you_can_allow_max_5_pics_to_upload));
                    }
                }
            }
        }

        else if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                // The camera result is read from imageUri, whether or not an intent comes back.
                if(imageData==null || imageUri!=null){
                    if(imageUri!=null){
                        CustomGallery item = new CustomGallery();
                        item.sdcardPath = getPath(imageUri);
                        if(mCustomGallery.size()==0){
                            mCustomGallery.add(item);
                        }else if(mCustomGallery.size()<5){
                            mCustomGallery.add(item);
                        }else {
                            preToast(getString(R.string.you_can_allow_max_5_pics_to_upload));
                        }
                    }
                }

            }else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
            } else {
                // Image capture failed, advise user
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for every request code, including a cancelled camera, and if there are still no
        // images an alert appears.
        if(mCustomGallery.size()!=0){
            refreshAllView();
        }else{
            alertBox("No Image selected");
        }

        super.onActivityResult(requestCode, resultCode, imageData);
    }


    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 100;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves the size until either half would fall below 100. For 800x600 the scale goes to 2
        // and then to 4 at 200x150; the next halving gives 100x75 and stops, so the image decodes
        // at inSampleSize 4.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The stream is opened again because the bounds pass consumed the first one.
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);

    }

    public static Bitmap decodeFile(String path) {//you can provide file path here
        File file = new File(path);
        Bitmap b = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            // Images with both sides at 1024 or less decode at full size. Larger ones get the
            // power-of-two scale nearest to bringing the longer side to 1024. For a longest side
            // of 3000, log(1024/3000)/log(0.5) is about 1.55, which rounds to 2, so the scale is 4
            // and the result is about 750 pixels.
            if (o.outHeight > 1024 || o.outWidth > 1024) {
                scale = (int)Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Thumbnail grid adapter: when isAllow is true the last of the totalCount cells is the add
     * button, otherwise every cell shows an image.
     */
    public class ImageGalleryAdapter extends BaseAdapter {
        ArrayList<CustomGallery> mImages = new ArrayList<CustomGallery>();
        Context context;
        int totalCount;
        private boolean isAllow;


        public ImageGalleryAdapter(Context con, ArrayList<CustomGallery> mImages,boolean showAddCell,int totalCount) {
            this.mImages = mImages;
            this.context = con;
            this.isAllow = showAddCell;
            this.totalCount = totalCount;
        }

        public int getCount() {
            return totalCount;
        }

        /**
         * getItem and getItemId return placeholders, because taps are handled by a listener on
         * each image view instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.view_full_image, parent, false);
                holder = new ViewHolder();

                holder.imageViewMain=(ImageView) convertView.findViewById(R.id.imageViewMain);
                holder.layoutImage = (LinearLayout)convertView.findViewById(R.id.layoutImageView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Fixed 135-pixel size and zero padding are set again on every bind, since convertView
            // may be a recycled cell.
            holder.imageViewMain.getLayoutParams().height = 135;
            holder.imageViewMain.getLayoutParams().width=135;
            holder.imageViewMain.setPadding(0, 0, 0, 0);

            if(mySelected==position){
                holder.layoutImage.setBackgroundColor(getResources().getColor(R.color.top_bar_color));
            }else{
                holder.layoutImage.setBackgroundColor(Color.WHITE);
            }

            synchronized (holder) {
                if(!isAllow){
                    // The view id stores the image index for the click listener, and -1 marks the
                    // add cell.
                    holder.imageViewMain.setId(position);
                    Bitmap bitmap = decodeFile(mCustomGallery.get(position).sdcardPath);
                    holder.imageViewMain.setImageBitmap(bitmap);
                }else{
                    // The last cell is the "add picture" button
                    if(position ==(totalCount-1)){
                        holder.imageViewMain.setId(-1);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_content_add, options);
                        holder.imageViewMain.setImageBitmap(bitmap);
                        // The add cell's background overrides the selection highlight set above.
                        holder.layoutImage.setBackgroundColor(getResources().getColor(R.color.primary_dark));
                    }else{
                        holder.imageViewMain.setId(position);
                        Bitmap bitmap = decodeFile(mCustomGallery.get(position).sdcardPath);
                        holder.imageViewMain.setImageBitmap(bitmap);
                    }
                }

                holder.imageViewMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // The add cell calls callUpload. Any other id selects that image and moves
                        // the pager, whose page listener then calls updateThumView again.
                        if(id == -1){
                            callUpload(getCurrentFocus());
                        }else{
                            mySelected = id;
                            updateThumView(id);
                            viewPager.setCurrentItem(id);
                        }
                    }
                });
            }

            return convertView;
        }


        public class ViewHolder {
            NetworkImageView mImage;
            LinearLayout layoutImage;
            ImageView imageViewMain;
        }
    }

    public class ImagePagerAdapter extends PagerAdapter  {

        @Override
        public int getCount() {
            return mCustomGallery.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View)object);	}

        /**
         * Each page binds a caption EditText whose watcher writes into mCaptionArray at the
         * captured position, so the array must already hold that index.
         */
        public Object instantiateItem(ViewGroup container, final int position) {

            LayoutInflater layoutinflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = layoutinflater.inflate(R.layout.view_caption_image_product, null);
            EditText editCaption = (EditText)imageLayout.findViewById(R.id.editCaption);
            editCaption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent arg1) {
                    // Focus is turned on at the first touch, and returning false lets the EditText
                    // handle the touch as usual.
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    return false;
                }
            });
            editCaption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    mCaptionArray.set(position,value);
                }
            });
            ImageView imageView = (ImageView)imageLayout.findViewById(R.id.imageViewMain);
            LinearLayout layoutCaption = (LinearLayout)imageLayout.findViewById(R.id.layoutCaption);
            layoutCaption.setVisibility(VISIBLE);
            Bitmap bitmap = decodeFile(mCustomGallery.get(position).sdcardPath);
            imageView.setImageBitmap(bitmap);
            // The watcher is already attached, so this setText writes the same stored caption back
            // at this position.
            editCaption.setText(mCaptionArray.get(position).toString());
            ((ViewPager)container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is cast to RelativeLayout here, so the page layout's root must be
            // one.
            container.removeView((RelativeLayout)object);

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a delete the
            // pages and their watchers bind to the new indices.
            return POSITION_NONE;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_delete:
                callDeleteAlert();
                return  true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private  void callDeleteAlert(){
        // Removes the current page's image and caption together so the indices stay aligned, and
        // selectedPage must be within range.
        mCustomGallery.remove(selectedPage);
        mCaptionArray.remove(selectedPage);
        refreshAllView();
    }

    private void refreshAllView(){
        // Removing the last image closes the screen.
        if(mCustomGallery.size()==0){
            finish();
        }else{

            // Rebuilds the captions to the gallery's size, keeping existing ones by index and
            // giving new images "". For example, 2 captions with a gallery of 4 become [c0, c1,
            // "", ""].
            ArrayList<String> temp = new  ArrayList<String>();
            temp = mCaptionArray;
            mCaptionArray = new ArrayList<String>();
            for(int i=0;i<mCustomGallery.size();i++){
                if(temp.size()>i){
                    mCaptionArray.add(temp.get(i).toString());
                }else{
                    mCaptionArray.add("");
                }
            }
            adapter.notifyDataSetChanged();
            // Thumbnails follow the pager's current page rather than selectedPage.
            updateThumView(viewPager.getCurrentItem());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.caption_menu, menu);
        return true;
    }


    /**
     * Upload button handler, which shows the dialog and resets currentUpload to 0 before sending.
     */
    public void callSubmit(View v) {
        startDialogBar();
        currentUpload = 0;
        uploadImage(currentUpload);
    }

    public void uploadImage(int imageIndex){
        //user_id,type,group_id,caption,image

        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            closeDialogBar();
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        user_id = getPref("user_id","");
        group_id = getPref("group_id","");
        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("group_id", group_id);
        params.put("type", image_type);

        ArrayList<String> imagePath = new ArrayList<String>();
        ArrayList<String> imageCaption = new ArrayList<String>();
        // Each path goes through convertData. Both lists are sent as ArrayList.toString text such
        // as "[a, b]", with the captions in the same order as the images.
        for(int i=0;i<mCustomGallery.size();i++)
        {
            imagePath.add(convertData(mCustomGallery.get(i).sdcardPath));
            imageCaption.add(mCaptionArray.get(i).toString());
        }

        params.put("image", imagePath.toString());
        params.put("caption", imageCaption.toString());

        // Logged before token and auth are added, so the log contains neither.
        deBug(params.toString());

        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest jr = new CustomRequest(Method.POST, "https://www.stallapi.example/api/v1/uploadStallPics", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        deBug(response.toString());
                        closeDialogBar();
                        preToast(getString(R.string.product_image_uploaded));
                        // One request carries every image and success closes the screen, while a
                        // failure leaves it open with an alert.
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        jr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jr);
    }



    /**
     * Counts finished uploads: once currentUpload equals the image count it shows a toast and
     * closes the screen, otherwise it uploads the next index.
     */
    protected void manageUpload(String response) {
        updateHolderImageDatabase(response);

        currentUpload++;
        if(mCustomGallery.size()== currentUpload){
            preToast(getString(R.string.successfully_image));
            closeDialogBar();
            finish();
        }else{
            uploadImage(currentUpload);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
