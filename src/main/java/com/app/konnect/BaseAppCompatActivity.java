package com.app.konnect;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.LruCache;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.Encryption;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.gallery.CustomGalleryActivity;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.login.WelcomeActivity;
import com.app.konnect.model.Adsdetail;
import com.app.konnect.model.BusinessTypeModel;
import com.app.konnect.model.CastModel;
import com.app.konnect.model.EducationModel;
import com.app.konnect.model.FamilyRelationModel;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.HolderImages;
import com.app.konnect.model.InterestInModel;
import com.app.konnect.model.NotyModel;
import com.app.konnect.model.RoleInCompModel;
import com.app.konnect.model.SubCastModel;
import com.app.konnect.model.SubEducationModel;
import com.app.konnect.model.UserModel;
import com.app.konnect.utils.OtherUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseAppCompatActivity extends AppCompatActivity {

    private static final String TAG = "Konnect";
    public static final int GONE = View.GONE;
    public static final int VISIBLE = View.VISIBLE;
    public OtherUtils otherUtils = new OtherUtils();
    public SharedPreferences preferencesVal;
    private ProgressDialog progressDialog;
    private boolean is_key_pressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesVal = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadLookupLists();
    }

    public String getPref(String key, String defValue) {
        return preferencesVal.getString(key, defValue);
    }

    public void updatePref(String key, String value) {
        SharedPreferences.Editor editor = preferencesVal.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void updatePre(String key, String value) {
        updatePref(key, value);
    }

    public void updatePreInt(String key, int value) {
        preferencesVal.edit().putInt(key, value).commit();
    }

    public int getPrefInt(String key, int defValue) {
        return preferencesVal.getInt(key, defValue);
    }

    public void deBug(String msg) {
        Log.d(TAG, msg);
    }

    public void preToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void alertBox(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    public void alertBoxFinish(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    public void startDialogBar() {
        startDialogBar(getString(R.string.dialog_title), getString(R.string.dialog_msg));
    }

    public void callDialog(String message) {
        startDialogBar(null, message);
    }

    public void startDialogBar(String title, String message) {
        closeDialogBar();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void closeDialogBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void setAppTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void setUpActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setIs_key_pressed(boolean pressed) {
        is_key_pressed = pressed;
    }

    public boolean is_key_pressed() {
        return is_key_pressed;
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideSoftKeyboard() {
        hideKeyboard();
    }

    public void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void trackerScreen(String screenName) {
        Tracker tracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void callTrackerEvents(String category, String action, String label) {
        Tracker tracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * AES with the all-zero key, as the local database keeps names, numbers and paths.
     */
    public static byte[] encryptString(String text) {
        try {
            return new Encryption(new byte[16]).encrypt(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptString(byte[] data) {
        try {
            return new String(new Encryption(new byte[16]).decrypt(data), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The full URL of an uploaded image: absolute URLs pass through, "images/" paths are on the
     * matrimony host, otherwise the category picks the upload folder (1 users, 2 event, 3 gallery,
     * 4 private event, 5 html pages; others users).
     */
    public static String getImagePath(String path, int category) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.startsWith("http") || lower.startsWith("www")) {
            return path;
        } else if (lower.startsWith("/images/") || lower.startsWith("images/")) {
            return "http://matrimony.example/" + path;
        }
        String[] folders = {"users", "users", "event", "gallery", "privateevent", "html_images"};
        return "http://app-host.example/uploads/" + folders[category > 0 && category < folders.length ? category : 0] + "/" + path;
    }

    /** yyyy-MM-dd as dd MMM yyyy; other text unchanged. */
    public static String convertDate(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    /** yyyy-MM-dd HH:mm:ss as dd MMM yyyy, hh:mm a; other text unchanged. */
    public static String convertDate2(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a");
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public String getCastName(String id) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (SubCastModel cast : db.getSubCastList()) {
            if (cast.getId().equals(id)) return cast.getTitle();
        }
        return "";
    }

    public String getEducationName(String id) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (EducationModel education : db.getEducation()) {
            if (education.getId().equals(id)) return education.getTitle();
        }
        for (SubEducationModel education : db.getSubEducation()) {
            if (education.getId().equals(id)) return education.getTitle();
        }
        return "";
    }

    public String getBusiName(String id) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (BusinessTypeModel business : db.getBusinessType()) {
            if (business.getBusinesses_id().equals(id)) return business.getBusinesses_name();
        }
        return "";
    }

    public String getIntName(String id) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (InterestInModel interest : db.getInteList()) {
            if (interest.getId().equals(id)) return interest.getTitle();
        }
        return "";
    }

    public String getRoleCompName(String id) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (RoleInCompModel role : db.getRoleInComp()) {
            if (role.getId().equals(id)) return role.getTitle();
        }
        return "";
    }

    public String getRelationName(String relationId) {
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (FamilyRelationModel relation : db.getFamilyList()) {
            if (relation.getRelation_id().equals(relationId)) return relation.getName();
        }
        return "";
    }

    /** One member of an answer; type tells which list of the answer it came from. */
    public UserModel returnUserObject(JSONObject user, String type) {
        UserModel model = new UserModel();
        model.setArray_type(type);
        model.setUser_id(user.optString("user_id"));
        model.setName(user.optString("name"));
        model.setPhoto(user.optString("photo"));
        model.setMobile_no(user.optString("mobile_no"));
        model.setMobile_other(user.optString("mobile_other"));
        model.setLandline_number(user.optString("landline_number"));
        model.setOffice_number(user.optString("office_number"));
        model.setFax_number(user.optString("fax_number"));
        model.setEmail(user.optString("email"));
        model.setHome_address(user.optString("home_address"));
        model.setCity(user.optString("city"));
        model.setState(user.optString("state"));
        model.setNative_place(user.optString("native_place"));
        model.setNative_address(user.optString("native_address"));
        model.setOffice_address(user.optString("office_address"));
        model.setOffice_address2(user.optString("office_address2"));
        model.setGotra(user.optString("gotra"));
        model.setCast(user.optString("cast"));
        model.setSex(user.optString("sex"));
        model.setMarital_status(user.optString("marital_status"));
        model.setBirth_date(user.optString("birth_date"));
        model.setAnniversary_date(user.optString("anniversary_date"));
        model.setBlood_group(user.optString("blood_group"));
        model.setEducation(user.optString("education"));
        model.setBusiness(user.optString("business"));
        model.setBusiness_name(user.optString("business_name"));
        model.setRole_in_company(user.optString("role_in_company"));
        model.setBusiness_product(user.optString("business_product"));
        model.setBusiness_info(user.optString("business_info"));
        model.setWebsite(user.optString("website"));
        model.setFacebook(user.optString("facebook"));
        model.setTwitter(user.optString("twitter"));
        model.setLinkdin(user.optString("linkdin"));
        model.setHonours_Awards(user.optString("honours_Awards"));
        model.setHobbies(user.optString("hobbies"));
        model.setInterested_in(user.optString("interested_in"));
        model.setAbout(user.optString("about"));
        model.setFavourite_quote(user.optString("favourite_quote"));
        model.setProfessional_member(user.optString("professional_member"));
        model.setSpecialisation(user.optString("specialisation"));
        model.setYear_from_to(user.optString("year_from_to"));
        model.setBatch_no(user.optString("batch_no"));
        model.setStream(user.optString("stream"));
        model.setGraduation_clg(user.optString("graduation_clg"));
        model.setDesignation(user.optString("designation"));
        model.setOther(user.optString("other"));
        model.setPrivacy(user.optString("privacy"));
        model.setIs_member(user.optString("is_member"));
        model.setIs_hide_num(user.optString("is_hide_num"));
        model.setCreated_by(user.optString("created_by"));
        model.setUpdated_at(user.optString("updated_at"));
        model.setStatus_update_at(user.optString("status_update_at"));
        model.setProfile_update_at(user.optString("profile_update_at"));
        model.setFamily_response(user.optString("family_response"));
        model.setDownloaded(user.optString("downloaded"));
        return model;
    }

    public ArrayList<UserModel> manageUserResponse(JSONArray users, String type) {
        ArrayList<UserModel> models = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null) models.add(returnUserObject(user, type));
        }
        return models;
    }

    public String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getEven(String s, boolean odd) {
        StringBuilder out = new StringBuilder();
        for (int i = odd ? 1 : 0; i < s.length(); i = i + 2) {
            out.append(s.charAt(i));
        }
        return out.toString();
    }

    public Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Time left from start to end as "mm:ss", or "0" once end is not after start.
     */
    public static String printDifference(Date start, Date end) {
        long seconds = (end.getTime() - start.getTime()) / 1000;
        if (seconds <= 0) {
            return "0";
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** The picture at the Uri, sampled down to about the size asked; null when it isn't a picture. */
    public Bitmap decodeSampledBitmapFromUri(Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public void callWhatsApp(String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            preToast(getString(R.string.whatsapp_not_installed));
        }
    }

    /**
     * Ends the sign-in once the mobile number is verified: verifyPWD registers this device for the
     * number and answers the user id and token; the welcome screen then loads the user's groups.
     * Mode 1 comes from registration and passcode entry, mode 2 from the welcome screen of a
     * user who registers again.
     */
    public void callFinalizePwd(final String mobileNo, final int mode) {
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        String appVer = "0";
        try {
            appVer = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String version = appVer;
        startDialogBar(getString(R.string.dialog_title), getString(R.string.dialog_msg));
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.P_NUM, mobileNo);
        params.put(Constant.P_AUTH, getPref("auth", ""));
        params.put(Constant.P_DEVICE, "Android");
        params.put(Constant.P_APP_VER, version);
        params.put(Constant.P_D_ID, getPref("device_id", ""));
        params.put(Constant.P_D_NAME, Build.MODEL);
        params.put(Constant.P_D_VER, Build.VERSION.RELEASE);
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.VERIFYPWD, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        try {
                            if (!response.getString("error").equalsIgnoreCase("false")) {
                                alertBox(response.getString("message"));
                                return;
                            }
                            JSONObject data = response.getJSONObject("data");
                            updatePre("user_id", data.getString("user_id"));
                            updatePre("token", data.getString("token"));
                            updatePre("mobile_no", mobileNo);
                            updatePre("pre_mobileno", mobileNo);
                            updatePre("app_ver", version);
                            updatePre("ver", Build.VERSION.RELEASE);
                            updatePre("old_user_app", "false");
                            Intent welcome = new Intent(BaseAppCompatActivity.this, WelcomeActivity.class);
                            welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(welcome);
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
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        sharedRequestQueue(getApplicationContext()).add(request);
    }

    private static RequestQueue sharedRequestQueue;

    /** One request queue for the whole app, made on first use and never stopped. */
    public static synchronized RequestQueue sharedRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    private RequestQueue requestQueue;

    /** This screen's request queue, made on first use and stopped when the screen is destroyed. */
    protected RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Number of SMS a text of this length is sent as: one up to 160 characters, else parts of 153
     * (the rest of each part carries the joining header).
     */
    public String callMessageCount(int length) {
        if (length <= 0) return "0";
        return String.valueOf(length <= 160 ? 1 : (length + 152) / 153);
    }

    /**
     * SMS credits a message costs for the members (parts x members), checked against what is left
     * of the group's quota: "" when it can't be sent (the reason is shown), "0" when there is no
     * member, else the count to post.
     */
    public String callCountforMsg(String message, String memberCount, String usedSms, String totalSms) {
        int members, used, total;
        try {
            members = Integer.parseInt(memberCount.trim());
            used = Integer.parseInt(usedSms.trim());
            total = Integer.parseInt(totalSms.trim());
        } catch (NumberFormatException | NullPointerException e) {
            preToast(getString(R.string.please_wait));
            return "";
        }
        if (members == 0) return "0";
        int count = Integer.parseInt(callMessageCount(message.length())) * members;
        if (used + count > total) {
            alertBox(getString(R.string.sms_balance_low, count, Math.max(total - used, 0)));
            return "";
        }
        return String.valueOf(count);
    }

    /**
     * Asks for the sub-groups of a super group, keeps the answer as SUPER_GROUP_DATA_<groupId> for
     * offline use and hands the rows to the screen that asked (see manageGroupListResponse).
     */
    public void callGroupListService(final int type, final String groupId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("superId", groupId);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://www.groupsms.example/api/v1/getSubGroup", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!response.optString("error").equals("true")) {
                            updatePref("SUPER_GROUP_DATA_" + groupId, response.toString());
                        }
                        manageGroupListResponse(response.toString(), type);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                deBug("ERROR in GROUP LIST RESPONSE LISTENER");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sharedRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Turns a sub-group list answer (live or cached) into GroupModel rows for the screen that asked
     * (type: 1 ViewMembers, 2 Contact, 3 GroupSms, 4 SelectGroup, 5 RemoveMember).
     */
    public void manageGroupListResponse(String json, int type) {
        ArrayList<GroupModel> groups = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                GroupModel group = new GroupModel();
                group.setGroup_id(row.optString("group_id"));
                group.setGroup_name(row.optString("name"));
                group.setMember_count(row.optString("member_count"));
                groups.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadsubGroup(groups);
    }

    /** Shows the sub-groups on the screen that asked for them; each such screen overrides it. */
    public void loadsubGroup(ArrayList<GroupModel> groups) {
    }

    /** Output of the camera for callUpload's "Camera" choice, read back in onActivityResult (request 2). */
    public Uri imageUri;
    /** Loads the full-size photos of the image screens (one loader and memory cache for all screens). */
    public ImageLoader imageLoaderVolley = sharedImageLoader();
    private static ImageLoader sharedImageLoader;

    private static synchronized ImageLoader sharedImageLoader() {
        if (sharedImageLoader == null) {
            RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            sharedImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return sharedImageLoader;
    }

    /**
     * Offers where the photos to upload come from: the phone's pictures (CustomGalleryActivity,
     * request 1, answering "all_path") or the camera (request 2, writing to imageUri).
     */
    public void callUpload(View anchor) {
        String[] sources = {getString(R.string.gallery), getString(R.string.camera)};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upload_photos))
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startActivityForResult(new Intent(BaseAppCompatActivity.this, CustomGalleryActivity.class), 1);
                        } else {
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri), 2);
                        }
                    }
                })
                .show();
    }

    /** The file path of a picked or taken picture's content Uri. */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /** A picture file as the upload sends it: scaled to about 1024 px, JPEG, Base64 in one line. */
    public String convertData(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Where a downloaded image is kept: the external storage folder dirPath, under the name's last path segment. */
    public String getFilePath(String imageName, String dirPath) {
        String[] segments = imageName.split("/");
        return new File(Environment.getExternalStorageDirectory() + dirPath, segments[segments.length - 1]).getAbsolutePath();
    }

    /** The kept copy of a downloaded image, or null. */
    public Bitmap getImageFromPhone(String imageName, String dirPath) {
        File file = new File(getFilePath(imageName, dirPath));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Keeps a downloaded image (JPEG, quality 90) where getImageFromPhone finds it. */
    public void saveImageBitmap(Bitmap bitmap, String imageName, String dirPath) {
        File file = new File(getFilePath(imageName, dirPath));
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Values of the profile drop-downs (blood group, state, marital status). */
    public ArrayList<String> BLOOD_GROUP_LIST = new ArrayList<>(), STATE_LIST = new ArrayList<>(), MARITAL_STATUS_LIST = new ArrayList<>();
    /** Education lists the education picker fills from the local tables each time it opens. */
    public ArrayList<String> EDUCATION_LIST = new ArrayList<>(), EDUCATION_LIST_ID = new ArrayList<>(), EDUCATION_LIST_MAIN = new ArrayList<>(),
            SUB_EDUCATION_LIST = new ArrayList<>(), SUB_EDUCATION_LIST_ID = new ArrayList<>();
    public ArrayList<EducationModel> educationListModel = new ArrayList<>();
    public ArrayList<SubEducationModel> subEducationListModel = new ArrayList<>();
    /** Titles and ids (same index) of the local lookup tables. */
    public ArrayList<String> BUSINESS_TYPE_LIST = new ArrayList<>(), BUSINESS_TYPE_ID = new ArrayList<>(),
            BUSINESS_ROLE_LIST = new ArrayList<>(), BUSINESS_ROLE_LIST_ID = new ArrayList<>(),
            INTRESTED_LIST = new ArrayList<>(), INTRESTED_LIST_ID = new ArrayList<>();
    /**
     * CAST_LIST: the caste groups; WORKING_CAST_LIST: the castes of the group's caste group (all
     * groups when it is "Other"); WORKING_CAST_LIST1: the castes of every group. Both working lists
     * follow CAST_LIST's order, as the pickers' section headers do.
     */
    public ArrayList<String> CAST_LIST = new ArrayList<>(), WORKING_CAST_LIST = new ArrayList<>(), WORKING_CAST_LIST1 = new ArrayList<>();
    public ArrayList<SubCastModel> subCastList = new ArrayList<>();
    /** Caste rows of the local lookup table, in CAST_LIST's order. */
    public ArrayList<CastModel> castList = new ArrayList<>();
    private ArrayList<FamilyRelationModel> relationList = new ArrayList<>();

    /** Fills the drop-down values and the lookup lists from the resources and the local tables. */
    private void loadLookupLists() {
        BLOOD_GROUP_LIST = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.blood_group)));
        STATE_LIST = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.state_list)));
        MARITAL_STATUS_LIST = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.marital_status_list)));
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        for (BusinessTypeModel business : db.getBusinessTypeNew()) {
            BUSINESS_TYPE_LIST.add(business.getBusinesses_name());
            BUSINESS_TYPE_ID.add(business.getBusinesses_id());
        }
        for (RoleInCompModel role : db.getRoleInComp()) {
            BUSINESS_ROLE_LIST.add(role.getTitle());
            BUSINESS_ROLE_LIST_ID.add(role.getId());
        }
        for (InterestInModel interest : db.getInteList()) {
            INTRESTED_LIST.add(interest.getTitle());
            INTRESTED_LIST_ID.add(interest.getId());
        }
        relationList = db.getFamilyList();
        castList = db.getCastList();
        subCastList = db.getSubCastList();
        String groupCaste = getPref("group_caste", "1");
        boolean allGroups = getCastNameFromIdVal(groupCaste).equals("Other");
        for (CastModel cast : castList) {
            CAST_LIST.add(cast.getTitle());
            for (SubCastModel sub : subCastList) {
                if (!sub.getCast_id().equals(cast.getId())) continue;
                WORKING_CAST_LIST1.add(sub.getTitle());
                if (allGroups || cast.getId().equals(groupCaste)) WORKING_CAST_LIST.add(sub.getTitle());
            }
        }
    }

    /** Caste id -> title (getCastName names a sub-caste). */
    public String getCastNameFromIdVal(String id) {
        for (CastModel cast : castList) {
            if (cast.getId().equals(id)) return cast.getTitle();
        }
        return "";
    }

    /** Index of the business type in BUSINESS_TYPE_ID, -1 if absent. */
    public int getBusiIndex(String id) {
        return BUSINESS_TYPE_ID.indexOf(id);
    }

    public int getRoleCompIndex(String id) {
        return BUSINESS_ROLE_LIST_ID.indexOf(id);
    }

    public int getInterestIndex(String id) {
        return INTRESTED_LIST_ID.indexOf(id);
    }

    /** Caste title to its id ("" when no caste has that title); getCastName's inverse. */
    public String getCasteId(String name) {
        for (SubCastModel cast : subCastList) {
            if (cast.getTitle().equals(name)) return cast.getId();
        }
        return "";
    }

    /** Caste group title to the group's id, the cast_id of its castes. */
    public String getCastNameId(String name) {
        for (CastModel cast : castList) {
            if (cast.getTitle().equals(name)) return cast.getId();
        }
        return "";
    }

    /** The family relations of the local table, by name. */
    public ArrayList<FamilyRelationModel> getRelationFamily() {
        return relationList;
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The bitmap as a JPEG, Base64-encoded for an upload field. */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    /** The action bar with this title and colour, the home arrow, and the status bar in its own colour. */
    public void customActionBar(String title, int actionBarColorRes, int statusBarColorRes) {
        setUpActionBar(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(actionBarColorRes)));
        getWindow().setStatusBarColor(getResources().getColor(statusBarColorRes));
    }

    /** Opens the dialer with the number. */
    public void callHappan(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Keeps the stall pictures of a stall answer (data.event_images, as getStallInfo and
     * uploadStallPics answer) as the local holder-image table, in place of what it held.
     */
    public void updateHolderImageDatabase(String jsonResponse) {
        ArrayList<HolderImages> images = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(jsonResponse).getJSONObject("data").getJSONArray("event_images");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                HolderImages image = new HolderImages();
                image.setId(row.optInt("id"));
                image.setUser_id(row.optInt("user_id"));
                image.setGroup_id(row.optInt("group_id"));
                image.setImage_path(row.optString("image_path"));
                image.setThumb_path(row.optString("thumb_path"));
                image.setImage_type(row.optString("image_type"));
                image.setCaption(row.optString("caption"));
                image.setTimestamp(row.optString("updated_at"));
                image.setIsVisible(row.optInt("isVisible"));
                images.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        db.insertHolderImages(images);
        db.close();
    }

    /** Opens the mail app with a message to the address. */
    public void callMail(String email) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), email));
    }

    /** The sponsor ad manageAdvertisment chose for this screen; null: none, the app's own page. */
    private Adsdetail currentAd;

    /** The selected group's stored ads of a grade (A home, B members, C search) that run now. */
    private ArrayList<Adsdetail> getRunningAds(String grade) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        ArrayList<Adsdetail> ads = new ArrayList<>();
        MyDBHandler db = new MyDBHandler(this, null, null, 3);
        Cursor c = db.getReadableDatabase().rawQuery("select * from tbl_advertisement where grade = ? and group_id = ? and isVisible = '1'"
                + " and time_start <= ? and time_end >= ? order by ads_id", new String[]{grade, getPref("group_id", "0"), now, now});
        while (c.moveToNext()) {
            ads.add(new Adsdetail(c.getString(c.getColumnIndex("time_start")), c.getString(c.getColumnIndex("time_end")), grade,
                    c.getString(c.getColumnIndex("group_id")), c.getString(c.getColumnIndex("ads_id")), c.getBlob(c.getColumnIndex("image_path")),
                    c.getBlob(c.getColumnIndex("name")), c.getBlob(c.getColumnIndex("number")), c.getBlob(c.getColumnIndex("website")),
                    c.getString(c.getColumnIndex("user_id")), c.getString(c.getColumnIndex("excluded")), "1",
                    c.getString(c.getColumnIndex("created_at")), c.getString(c.getColumnIndex("updated_at")), c.getString(c.getColumnIndex("deleted_at"))));
        }
        c.close();
        db.close();
        return ads;
    }

    /** The kept copy of an ad's picture, or null while it isn't downloaded. */
    private Drawable adPicture(Adsdetail ad) {
        Bitmap bitmap = getImageFromPhone(decryptString(ad.getImage_path()), "/.ads/.konnect");
        return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Chooses the ad this screen shows, the group's running ads of the grade taking turns, and
     * returns its picture when it is kept on the phone (null: to be downloaded from getImageURL()).
     */
    public Drawable manageAdvertisment(String advType) {
        ArrayList<Adsdetail> ads = getRunningAds(advType);
        if (ads.isEmpty()) {
            currentAd = null;
            return null;
        }
        int turn = getPrefInt("ads_turn_" + advType, 0);
        updatePreInt("ads_turn_" + advType, turn + 1);
        currentAd = ads.get(turn % ads.size());
        return adPicture(currentAd);
    }

    /** A picture to show while the chosen ad downloads: another running ad of the grade kept on the phone, or null. */
    public Drawable manageTempAdvertisment(String advType) {
        for (Adsdetail ad : getRunningAds(advType)) {
            Drawable picture = adPicture(ad);
            if (picture != null) return picture;
        }
        return null;
    }

    public String getAds_id() {
        return currentAd == null ? "0" : currentAd.getAds_id();
    }

    /** The member who placed the chosen ad; R.string.d_user_id when there is none. */
    public String getAds_user_id() {
        return currentAd == null ? getString(R.string.d_user_id) : currentAd.getUser_id();
    }

    public String getAdsCallNumber() {
        return currentAd == null ? "" : decryptString(currentAd.getNumber());
    }

    public String getImageURL() {
        return currentAd == null ? "" : decryptString(currentAd.getImage_path());
    }

    public int getAdsCount(String type) {
        return getRunningAds(type).size();
    }

    /** Opens the dialer with the number. */
    public void callNewVoice(String number, String name) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens a web address in the browser; without one, the chosen ad's website. */
    public void callAppSite(String url) {
        if ((url == null || url.isEmpty()) && currentAd != null) url = decryptString(currentAd.getWebsite());
        if (url == null || url.isEmpty()) return;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : "http://" + url)));
        } catch (android.content.ActivityNotFoundException e) {
            preToast(getString(R.string.no_browser));
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time (the version entry's updated_at, or now), or null. */
    public Date getDateVersion(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from the first date to the second. */
    public long getDaysDiff(Date from, Date to) {
        return (to.getTime() - from.getTime()) / (24 * 60 * 60 * 1000L);
    }

    /** The reminder that a newer version is out: update now from the Play Store, or later. */
    public void alertBoxUpdate(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRater.openPlayStore(BaseAppCompatActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.later), null)
                .show();
    }

    /** This version may no longer be used: the only way on is the Play Store. */
    public void alertBoxUpgrade(String message, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppRater.openPlayStore(BaseAppCompatActivity.this);
                        finish();
                    }
                })
                .show();
    }

    /** Whether Google Play services, which the push registration needs, are ready; when the user can fix them, offers the fix. */
    public boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) return true;
        if (api.isUserResolvableError(result)) {
            api.getErrorDialog(this, result, 9000).show();
        } else {
            deBug("Google Play services are not supported on this device.");
        }
        return false;
    }

    /**
     * Notes a notification of this type for the group and tells whether every pending one is for
     * the same group and type (the notification then opens that group directly).
     */
    public static boolean getGlobleData(String type, String groupId) {
        if (Globle.getNotyModels().size() == 0) {
            ArrayList<NotyModel> notyModels = new ArrayList<>();
            NotyModel notyModel = new NotyModel();
            notyModel.setGroup_id(groupId);
            notyModel.setName(type);
            notyModels.add(notyModel);
            Globle.setNotyModels(notyModels);
            return true;
        }
        int count = 0;
        for (NotyModel value : Globle.getNotyModels()) {
            if (value.getGroup_id().equals(groupId) && value.getName().equals(type)) count++;
        }
        boolean same = count == Globle.getNotyModels().size();
        NotyModel notyModel = new NotyModel();
        notyModel.setGroup_id(groupId);
        notyModel.setName(type);
        Globle.getNotyModels().add(notyModel);
        return same;
    }
}
