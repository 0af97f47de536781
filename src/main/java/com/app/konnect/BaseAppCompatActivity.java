package com.app.konnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.utils.OtherUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseAppCompatActivity extends AppCompatActivity {

    private static final String TAG = "Konnect";
    public OtherUtils otherUtils = new OtherUtils();
    public SharedPreferences preferencesVal;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesVal = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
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

    public void trackerScreen(String screenName) {
        Tracker tracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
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
    public String printDifference(Date start, Date end) {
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
                            Intent welcome = new Intent().setClassName(getPackageName(), "com.app.konnect.login.WelcomeActivity");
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
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
