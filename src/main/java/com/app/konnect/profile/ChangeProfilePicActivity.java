/*
 * Changes the member's profile photo: shows the current one, lets the member pick an image on the
 * phone and uploads it with updatePhoto, as a JPEG of at most 600 pixels a side in Base64. The
 * answer names the stored photo; it goes into the photo preference and into the caller's
 * UserModel ("data"), which is handed back with result 201. Opened from the profile's photo
 * (extras name, image, data) or from the missing-photo reminder (no extras).
 */
package com.app.konnect.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChangeProfilePicActivity extends BaseAppCompatActivity {

    /**
     * PICK_IMAGE is the request code onActivityResult matches to recognise the picker's answer.
     * MAX_SIDE bounds both sides given to decodeSampledBitmapFromUri.
     */
    private static final int PICK_IMAGE = 1, MAX_SIDE = 600;
    private CircleImageView imgProfilePic;
    private UserModel userModel;
    /**
     * encodedPhoto stays null until a picked image decodes and compresses, and the upload button
     * refuses to send while it is null.
     */
    private String encodedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_profile_pic_activity);
        setUpActionBar(getString(R.string.title_profile_photo));
        // This is null when the screen is opened with no extras; the success path guards for it,
        // and the result then carries a null "data".
        userModel = (UserModel) getIntent().getSerializableExtra("data");
        // A present extra wins over the preference even when its value is null, so the image check
        // below also tests for null.
        String name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : getPref("user_name", "");
        String image = getIntent().hasExtra("image") ? getIntent().getStringExtra("image") : getPref("photo", "");
        imgProfilePic = (CircleImageView) findViewById(R.id.imgProfilePic);
        ((TextView) findViewById(R.id.textName)).setText(name);
        if (image != null && !image.equals("")) {
            // With no photo name, nothing is loaded and the view keeps what the layout gave it.
            Glide.with(this).load(getImagePath(image, 1)).placeholder(R.drawable.ic_profile_grey).into(imgProfilePic);
        }
        findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app offering images can answer; the chosen content Uri comes back to
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so a request, and the dialog bar opened with it, starts
                // only with a chosen photo and a network.
                if (encodedPhoto == null) {
                    preToast(getString(R.string.choose_photo_first));
                } else if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                    alertBox(getString(R.string.no_internet_connection));
                } else {
                    uploadPhoto();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a null intent, a missing Uri or any other request code goes to the
        // base class.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = decode(data.getData());
                imgProfilePic.setImageBitmap(bitmap);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                // NO_WRAP keeps the Base64 on one line, with no line breaks inside the form
                // parameter.
                encodedPhoto = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
            } catch (IOException | RuntimeException e) {
                alertBox(getString(R.string.dialog_try_again));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The picked image, sampled down to about MAX_SIDE pixels a side. */
    private Bitmap decode(Uri uri) throws IOException {
        Bitmap bitmap = decodeSampledBitmapFromUri(uri, MAX_SIDE, MAX_SIDE);
        // A null decode becomes an IOException, so undecodable content shows the same try-again
        // alert as a read failure.
        if (bitmap == null) throw new IOException("not an image: " + uri);
        return bitmap;
    }

    private void uploadPhoto() {
        // Both listeners close the dialog bar first, so every outcome closes it exactly once.
        startDialogBar();
        Map<String, String> params = new HashMap<>();
        // When the preferences lack them, the id and credentials are sent as "0".
        params.put("id", getPref("user_id", "0"));
        params.put("photo", encodedPhoto);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.UPDATE_PHOTO, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        try {
                            // getString turns a JSON boolean false into "false", so both forms
                            // count as success. A missing key throws and shows try again.
                            if (!response.getString("error").equals("false")) {
                                alertBox(response.getString("message"));
                                return;
                            }
                            // The name saved is the one the server returns, and onCreate reads it
                            // from the photo preference next time when no "image" extra is given.
                            String photo = response.getJSONObject("data").getString("photo");
                            updatePre("photo", photo);
                            if (userModel != null) userModel.setPhoto(photo);
                            preToast(getString(R.string.photo_updated));
                            setResult(201, new Intent().putExtra("data", userModel));
                            finish();
                        } catch (JSONException e) {
                            alertBox(getString(R.string.dialog_try_again));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // The timeout is 60 s, with one retry at backoff multiplier 1.0, so the retry also waits
        // up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(request);
    }
}
