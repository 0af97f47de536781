/*
 * Shows the viewed user's product images in a grid, fetched from the server when the fragment's
 * view is created. newInstance puts the position and the user id in the arguments. onCreateView
 * inflates the layout, and initView either posts the request or shows a no-internet message.
 * manageStallResponse parses a successful response into HolderImages, which GridAdapter draws as
 * square thumbnails. A tap on one opens ProductImageActivity with the whole list and that image's
 * position.
 */
package com.app.konnect.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.R;
import com.app.konnect.StickyViewPager.NotifyingScrollView;
import com.app.konnect.StickyViewPager.ScrollViewFragment;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.HolderImages;
import com.app.konnect.model.UserModel;
import com.app.konnect.product.ProductImageActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProduct extends ScrollViewFragment {

    public static final String TAG = FragmentFamily.class.getSimpleName();
    /**
     * Static, so the latest newInstance call overwrites it for every instance.
     */
    private static UserModel userModel;
    private GridView productImageGrid;
    /**
     * Filled only by manageStallResponse, and read by GridAdapter and callProductImage. It is null
     * until a non-empty response has been parsed.
     */
    private ArrayList<HolderImages> mEventImage;
    private TextView textNoData;

    public static Fragment newInstance(int position, UserModel model) {
        userModel = model;
        FragmentProduct pageFragment = new FragmentProduct();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("user_id", model.getUser_id());
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_profile_product_screen));
        mPosition = getArguments().getInt("position");
        mView = inflater.inflate(R.layout.profile_product_activity, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        mScrollView = (NotifyingScrollView) mView.findViewById(R.id.scrollview);
        productImageGrid = (GridView) mView.findViewById(R.id.layoutProductGrid);
        textNoData = (TextView) mView.findViewById(R.id.tvNoDataProduct);
        // Default message for the empty case; the offline branch below replaces it.
        textNoData.setText("NO PRODUCT FOUND.");

        setScrollViewOnScrollListener();

        if (otherUtils.isNetworkAvailable(getActivity())) {
            callProductService();
        } else {
            textNoData.setVisibility(View.VISIBLE);
            textNoData.setText("NO INTERNET FOUND. TRY AGAIN.");
        }
    }

    private void callProductService() {
        // The fragment's one request queue is reused by later calls.
        RequestQueue requestQueue = getRequestQueue();

        final Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the arguments, and the token and auth values from preferences,
        // each defaulting to "0" when not stored.
        params.put("user_id", getArguments().getString("user_id"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        String url = "https://www.appserver.example/api/v1/getStallInfo";
        final CustomRequest myReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An empty event_images array hides the grid and shows the "no product" text.
                    // A missing "data" or "event_images" key is logged and shows the same text.
                    if (response.getJSONObject("data").getJSONArray("event_images").length() == 0) {
                        productImageGrid.setVisibility(View.GONE);
                        textNoData.setVisibility(View.VISIBLE);
                    } else {
                        // The response object is turned back into a string and parsed again by
                        // manageStallResponse.
                        manageStallResponse(response.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    productImageGrid.setVisibility(View.GONE);
                    textNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only logs; the grid and message are left as they were.
                Log.e("TAG", "ERROR in Product Detail RESPONSE LISTENER");
            }
        });
        requestQueue.add(myReq);
    }

    private void manageStallResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("data");

            mEventImage = new ArrayList<>();
            JSONArray jsonArrayImage = jsonObject.getJSONArray("event_images");
            for (int i = 0; i < jsonArrayImage.length(); i++) {
                JSONObject ob = jsonArrayImage.getJSONObject(i);
                HolderImages holderImages = new HolderImages();

                holderImages.setCaption(ob.getString("caption"));
                // Numeric fields arrive as JSON strings and are parsed with Integer.valueOf. A
                // JSONException from any missing key ends the loop and is only printed, so
                // updateHolderView is not called and the grid shows nothing.
                holderImages.setGroup_id(Integer.valueOf(ob.getString("group_id")));
                holderImages.setId(Integer.valueOf(ob.getString("id")));
                holderImages.setImage_path(ob.getString("image_path"));
                holderImages.setImage_type(ob.getString("image_type"));
                holderImages.setIsVisible(Integer.valueOf(ob.getString("isVisible")));
                holderImages.setThumb_path(ob.getString("thumb_path"));
                holderImages.setUser_id(Integer.valueOf(ob.getString("user_id")));

                mEventImage.add(holderImages);
            }
            updateHolderView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateHolderView() {

        // An empty list shows the message; otherwise the grid gets a new adapter over the list.
        if (mEventImage.size() == 0) {
            textNoData.setVisibility(View.VISIBLE);
        } else {
            inflateGridImages();
        }
    }

    private void inflateGridImages() {
        productImageGrid.setAdapter(new GridAdapter(getActivity(), mEventImage));
    }

    private class GridAdapter extends BaseAdapter {

        private final ArrayList<HolderImages> mData;
        private final Context mContext;

        public GridAdapter(Context context, ArrayList<HolderImages> mEventImage) {
            this.mContext = context;
            this.mData = mEventImage;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the HolderImages, the same value as the item
            // id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ImageView imageView = null;
            // A new ImageView is built only when no recycled view is given. Size, padding and the
            // "product" type tag are set once and kept on reuse.
            if (convertView == null) {
                imageView = new ImageView(mContext);

                //size each cell from the display width, four per row
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // The cells form four equal columns from the display width less 40 px; on a 1080
                // px wide display each cell is (1080 - 40) / 4 = 260 px square.
                int width = (display.getWidth() - 40) / 4;
                //Set the Height and width to Grid view
                imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(2, 2, 2, 2);
                imageView.setTag(R.id.IMAGE_TYPE, "product");
            } else {
                imageView = (ImageView) convertView;
            }
            // The position tag is set on every call, so a recycled view carries its current
            // position.
            imageView.setTag(R.id.NO_0, position);

            // A new listener is set on every bind, replacing the one a recycled view had, and it
            // reads the position tag at click time.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callProductImage(view);
                }
            });

            // Loads the thumbnail path, passed through getImagePath with 4, and shows the
            // placeholder drawable until Glide has the image.
            String s = getImagePath(mEventImage.get(position).getThumb_path(), 4);
            Glide
                    .with(getActivity())
                    .load(s)
                    .fitCenter()
                    .placeholder(R.drawable.ic_default_fgallery_load1)
                    .into(imageView);

            return imageView;
        }
    }

    private void callProductImage(View view) {
        // Both values come from the tags set in getView, so the click opens at the tapped image.
        int mPosition = Integer.valueOf(view.getTag(R.id.NO_0).toString());
        String imageType = String.valueOf(view.getTag(R.id.IMAGE_TYPE).toString());

        // The user id stored under user_id_ME_ is taken from the first image in the list,
        // whichever image was tapped.
        String userId = String.valueOf(mEventImage.get(0).getUser_id());
        updatePref("user_id_ME_", userId);

        Intent intent = new Intent(getActivity(), ProductImageActivity.class);
        // The whole image list goes along with the type tag and the tapped position under the
        // extra key mPoistion; the result comes back with request code 111.
        intent.putExtra("image", mEventImage);
        intent.putExtra("name", "Alex");
        intent.putExtra("type", imageType);
        intent.putExtra("mPoistion", mPosition);
        startActivityForResult(intent, 111);
    }
}
