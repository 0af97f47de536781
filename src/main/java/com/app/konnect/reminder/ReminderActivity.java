/*
 * Shows the user's own birthday and anniversary as countdown wheels, and lists contacts from a
 * reminders request in two swipe-menu lists, caching the last response in preferences for offline
 * use. onCreate runs initControl, which reads the stored dates and calls mBirthdateView; that lays
 * out the header, starts the background wheel threads and requests the contact lists.
 * manageResponseList fills two model lists, which two AppAdapterList instances render. Picking a
 * date goes through onDateSet, which checks that the birthday falls before the anniversary, saves
 * the date locally and to the server, and on success reruns initControl. Swipe actions call, text,
 * hand off to callWhatsApp or fetch a contact's profile.
 */
package com.app.konnect.reminder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.MovingImageView;
import com.app.konnect.customview.ProgressWheelReminder;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.model.ReminderModel;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.gc.materialdesign.views.ButtonRectangle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both add buttons open the same date picker, and this activity receives its result; the field
 * pressed tells onDateSet which date was being edited.
 */
public class ReminderActivity extends BaseAppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private ProgressWheelReminder mProgressWheeBirth;
    private ProgressWheelReminder mProgressWheeAnni;
    /**
     * Current step of the birthday wheel, in the same 0..360 scale as maxProgressBirth. The
     * animation thread writes it and the runnables posted to the UI read it.
     */
    private int progressBirth;
    /**
     * The only thread allowed to animate the birthday wheel. Replacing it makes an older animation
     * thread return at its next check.
     */
    private Thread birthThread;
    private Thread anniThread;
    private int progressAnni;
    /**
     * Target step for the birthday wheel: days left scaled to a 360-step circle over totalDays, or
     * 1 when 0 or 1 days are left.
     */
    private int maxProgressBirth;
    private int maxProgressAnni;
    /**
     * Exact days until the next birthday, shown as the wheel's final label.
     */
    private int remindBirthDays;
    private int remindAnniDays;
    private MovingImageView imgBday;
    /**
     * Which add button opened the picker: 1 for birthday, 2 for anniversary. onDateSet does
     * nothing for any other value.
     */
    int pressed;
    /**
     * Measure spec with no size limit, so rows are measured at their natural height.
     */
    static final private int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Todaydate is today as yyyy-MM-dd. The two prefs hold the user's own dates in the same
     * format, with 0000-00-00 meaning unset.
     */
    private String Todaydate, mUserBdayPref = null, mAnniDayPref = null;
    private TextView textBirthday, textAnnDate, displayDate, layoutBdayText, txtAdd;
    private SlidingUpPanelLayout spl;
    private Button btnAddBday, btnAddAnn;
    /**
     * Days in the current year, 365 or 366. Used both to scale days into wheel steps and to wrap
     * day counts.
     */
    private int totalDays;
    private ButtonRectangle btnUpcoming;
    private LinearLayout slideLayout;
    /**
     * Shared by reference with the two adapters, so clearing and refilling these lists changes
     * what the list views show.
     */
    private ArrayList<ReminderModel> reminderModelBDay = new ArrayList<>();
    private ArrayList<ReminderModel> reminderModelsAnni = new ArrayList<>();
    /**
     * Records the last toggle made by the add menu item, not the panel's actual state.
     */
    private boolean is_slide_open = false;
    private AppAdapterList mBirthAdapter, mAnniAdapter;
    /**
     * Holder of the row most recently bound by getView; both swipe menu listeners hide its back
     * button.
     */
    AppAdapterList.ViewHolderList holder;
    private SwipeMenuListView mListViewBirthday, mListViewAnniversary;
    private AdView mAdView;
    private StickyScrollView scroll;
    private RelativeLayout dateLayout;

    /**
     * Animates the birthday wheel from 0 to maxProgressBirth, one step every 20 ms on a background
     * thread. With totalDays 365 and 100 days left, maxProgressBirth is 36000/365 = 98, so the run
     * takes about two seconds.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            while (progressBirth < maxProgressBirth) {
                // Locks on this Runnable, the same monitor startProgressBirth takes when it swaps
                // birthThread, so the owner check and the increment never interleave with a
                // restart.
                synchronized (this) {
                    // A newer thread has replaced this one, so this one stops instead of stepping
                    // the wheel a second time.
                    if (Thread.currentThread() != birthThread) {
                        return;
                    }
                    mProgressWheeBirth.incrementProgress();
                    progressBirth++;
                }
                // Views may only be changed on the UI thread, so the value is posted to the wheel.
                // progressBirth is read when the post runs, which may be after more steps.
                mProgressWheeBirth.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressWheeBirth.setProgress(progressBirth);
                        // Converts steps back to days for the label. With 365 days at step 98 this
                        // gives 35770/360 = 99, so integer rounding can fall short of the true
                        // count.
                        int days = (progressBirth * totalDays) / 360;
                        mProgressWheeBirth.setText("" + days);
                        // On the final step the exact day count replaces the rounded one, for
                        // example 100 instead of 99.
                        if (progressBirth == maxProgressBirth) {
                            mProgressWheeBirth.setText("" + remindBirthDays);
                        }
                    }
                });
                try {
                    // Paces the animation. An interruption is only logged, and the loop carries
                    // on.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Same animation as runnable, for the anniversary wheel, with its own progress, target, owner
     * thread and lock.
     */
    final Runnable runnableAnni = new Runnable() {
        public void run() {
            while (progressAnni < maxProgressAnni) {
                synchronized (this) {
                    if (Thread.currentThread() != anniThread) {
                        return;
                    }
                    mProgressWheeAnni.incrementProgress();
                    progressAnni++;
                }
                mProgressWheeAnni.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressWheeAnni.setProgress(progressAnni);
                        int days = (progressAnni * totalDays) / 360;
                        mProgressWheeAnni.setText("" + days);
                        if (progressAnni == maxProgressAnni) {
                            mProgressWheeAnni.setText("" + remindAnniDays);
                        }
                    }
                });
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sets a list view's height to the sum of all its rows' measured heights plus the dividers, so
     * every row fits inside the outer scroll view. For example, three rows of 80 px with a 2 px
     * divider give 240 + 2*2 = 244.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // In this class only updateListView sets adapters, so before it runs this returns without
        // changing anything.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row view back as the convert view, so the adapter can rebind one
            // view for each position.
            view = listAdapter.getView(i, view, listView);
            // Layout params are needed only once: with AppAdapterList every later row reuses this
            // same view.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Returns the summed natural height of the first item_count rows, each inflated fresh without
     * a convert view and measured unbounded. Dividers are not included. The adapter must already
     * be set, since it is used without a null check.
     */
    public static int getItemHeightofListView(ListView listView, int item_count) {
        ListAdapter adapter = listView.getAdapter();
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < item_count; itemPos++) {
            View item = adapter.getView(itemPos, null, listView);
            item.measure(UNBOUNDED, UNBOUNDED);
            totalItemsHeight += item.getMeasuredHeight();
        }
        return totalItemsHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_reminder_screen));
        // The layout must be set before the setup calls below look up views in it.
        setContentView(R.layout.activity_reminder);
        setUpActionBar(getString(R.string.title_reminder));
        loadAdMob();
        initControl();
    }

    /**
     * Loads a banner into the layout's ad view using a default request.
     */
    private void loadAdMob() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Binds the views, reads the stored dates, builds the header through mBirthdateView and wires
     * the list and button listeners. It also runs again after every successful date save, so each
     * call repeats the whole setup and replaces the listeners.
     */
    private void initControl() {
        slideLayout = (LinearLayout) findViewById(R.id.slideLayout);
        slideLayout.setVisibility(View.GONE);
        spl = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        spl.setPanelHeight(66);
        spl.setTouchEnabled(true);
        Calendar cal = Calendar.getInstance();
        // All wheel arithmetic scales against this day count for the current year.
        totalDays = cal.getActualMaximum(Calendar.DAY_OF_YEAR);

        displayDate = (TextViewCustom) findViewById(R.id.date1);
        // The header shows a readable date, while Todaydate keeps yyyy-MM-dd so mBirthdateView can
        // match it against -MM-dd suffixes.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String formattedDate = sdf.format(new Date());
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Todaydate = sdf.format(new Date());
        displayDate.setText("Have A Nice Day\n" + formattedDate);
        imgBday = (MovingImageView) findViewById(R.id.imgBday);
        dateLayout = (RelativeLayout) findViewById(R.id.layoutDate);
        scroll = (StickyScrollView) findViewById(R.id.sticky_scroll);

        mListViewBirthday = (SwipeMenuListView) findViewById(R.id.listBirthday);
        mListViewAnniversary = (SwipeMenuListView) findViewById(R.id.listAnniversary);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-UltraLight.otf");
        btnAddBday = (Button) findViewById(R.id.btnAddBday);
        btnAddAnn = (Button) findViewById(R.id.btnAddAnn);
        btnAddBday.setTypeface(type);
        btnAddAnn.setTypeface(type);
        btnUpcoming = (ButtonRectangle) findViewById(R.id.btnUpcoming);
        mProgressWheeBirth = (ProgressWheelReminder) findViewById(R.id.progressBarBirth);
        mProgressWheeAnni = (ProgressWheelReminder) findViewById(R.id.progressBarAnni);
        textBirthday = (TextView) findViewById(R.id.textBirthDate);
        textAnnDate = (TextView) findViewById(R.id.textAnnDate);

        layoutBdayText = (TextView) findViewById(R.id.layoutBdayText);
        txtAdd = (TextView) findViewById(R.id.txtAdd);
        TextView listText = (TextView) findViewById(R.id.txtBday);
        listText.setVisibility(View.VISIBLE);

        // Types 1 and 2 are stored on each row's tag, so a row click knows which list to open the
        // menu on.
        mBirthAdapter = new AppAdapterList(getApplicationContext(), reminderModelBDay, 1);
        mAnniAdapter = new AppAdapterList(getApplicationContext(), reminderModelsAnni, 2);
        mListViewBirthday.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        mListViewAnniversary.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        mListViewBirthday.setEmptyView(findViewById(R.id.empty));
        mListViewAnniversary.setEmptyView(findViewById(R.id.empty1));

        // The default 0000-00-00 marks a date as unset for every check that follows.
        mUserBdayPref = getPref("birth_date", "0000-00-00");
        mAnniDayPref = getPref("anniversary_date", "0000-00-00");
        // Needs Todaydate, set above. This call also starts the list request.
        mBirthdateView(mUserBdayPref, mAnniDayPref);
        // Offline, the last server response saved under USER_BDAY_ANNI_LIST is parsed instead, so
        // the lists can still fill. An empty or unparsable cache leaves them empty.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            String preResult = getPref("USER_BDAY_ANNI_LIST", "");
            if (preResult.length() != 0) {
                try {
                    JSONObject response = new JSONObject(preResult);
                    manageResponseList(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // create creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createSwipeMenu(menu);
            }
        };
        // set creator
        mListViewBirthday.setMenuCreator(creator);
        mListViewAnniversary.setMenuCreator(creator);
        mListViewBirthday.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Acts on the row holder that getView bound last.
                holder.backButton.setVisibility(View.GONE);
                String phoneNumber = reminderModelBDay.get(position).getNumber();
                String name = reminderModelBDay.get(position).getName();
                // Index follows createSwipeMenu's add order: 0 call, 1 message, 2 callWhatsApp, 3
                // profile.
                switch (index) {
                    case 0:
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        // Without the call permission the tap only closes the menu; no permission
                        // is requested here.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                        startActivity(callIntent);
                        break;
                    case 1:
                        // smsto opens a messaging app addressed to the number. The wish text and
                        // the user's name are prefilled through sms_body.
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        sendIntent.putExtra("sms_body", getString(R.string.birthday_wish) + "\n" + getPref("user_name", ""));
                        startActivity(sendIntent);
                        break;
                    case 2:
                        callWhatsApp(phoneNumber, name);
                        break;
                    case 3:
                        callProfile(reminderModelBDay.get(position).getU_id());
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Same actions as the birthday list, but reads the anniversary models and prefills the
        // anniversary wish.
        mListViewAnniversary.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                holder.backButton.setVisibility(View.GONE);


                String phoneNumber = reminderModelsAnni.get(position).getNumber();
                String name = reminderModelsAnni.get(position).getName();
                switch (index) {
                    case 0:
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                        startActivity(callIntent);
                        break;
                    case 1:
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        sendIntent.putExtra("sms_body", getString(R.string.anniversary_wish) + "\n" + getPref("user_name", ""));
                        startActivity(sendIntent);
                        break;
                    case 2:
                        callWhatsApp(phoneNumber, name);
                        break;
                    case 3:
                        callProfile(reminderModelsAnni.get(position).getU_id());
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // At this point no adapter is set unless the offline cache path has already run
        // updateListView.
        setListViewHeightBasedOnChildren(mListViewBirthday);
        setListViewHeightBasedOnChildren(mListViewAnniversary);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // A quarter of the screen height, for example 480 px on a 1920 px tall display.
        height = height / 4;
        txtAdd.setHeight(height);
        btnUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReminderActivity.this, UpcomingActivity.class));
            }
        });
        btnAddBday.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens the picker at the stored birthday, or at today when none is stored or the stored
        // value cannot be parsed. pressed records which date is being edited.
        btnAddBday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDate = sdf.format(new Date());
                int year, month, day;
                // The 0000 check catches the unset default.
                if (mUserBdayPref.contains("0000")) {
                    String dateinArray[] = currentDate.split("-");
                    year = Integer.valueOf(dateinArray[0]);
                    // Calendar months are 0-based, so a stored 03 becomes 2 for the picker.
                    month = Integer.valueOf(dateinArray[1]) - 1;
                    day = Integer.valueOf(dateinArray[2]);
                } else {
                    try {
                        String dateinArray[] = mUserBdayPref.split("-");
                        year = Integer.valueOf(dateinArray[0]);
                        month = Integer.valueOf(dateinArray[1]) - 1;
                        day = Integer.valueOf(dateinArray[2]);
                    } catch (Exception ex) {
                        String dateinArray[] = currentDate.split("-");
                        year = Integer.valueOf(dateinArray[0]);
                        month = Integer.valueOf(dateinArray[1]) - 1;
                        day = Integer.valueOf(dateinArray[2]);
                    }
                }
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ReminderActivity.this, year, month, day);
                // Dates after today cannot be picked.
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                pressed = 1;
            }
        });
        // Same preset logic as the birthday button, applied to the anniversary.
        btnAddAnn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String currentDate = sdf.format(new Date());
                int year, month, day;
                if (mAnniDayPref.contains("0000")) {
                    String dateinArray[] = currentDate.split("-");
                    year = Integer.valueOf(dateinArray[0]);
                    month = Integer.valueOf(dateinArray[1]) - 1;
                    day = Integer.valueOf(dateinArray[2]);
                } else {
                    try {
                        String dateinArray[] = mAnniDayPref.split("-");
                        year = Integer.valueOf(dateinArray[0]);
                        month = Integer.valueOf(dateinArray[1]) - 1;
                        day = Integer.valueOf(dateinArray[2]);
                    } catch (Exception ex) {
                        String dateinArray[] = currentDate.split("-");
                        year = Integer.valueOf(dateinArray[0]);
                        month = Integer.valueOf(dateinArray[1]) - 1;
                        day = Integer.valueOf(dateinArray[2]);
                    }
                }
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ReminderActivity.this, year, month, day);
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                pressed = 2;
            }
        });
    }

    /**
     * Fetches the tapped contact's profile and then opens ViewProfileActivity with it. On error
     * the dialog is closed and the error logged.
     */
    private void callProfile(String userId) {
        startDialogBar("Please Wait", "Please Wait");
        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("id", userId);
        // token and auth come from preferences, with 0 when missing.
        postParam.put("token", getPref("token", "0"));
        postParam.put("auth", getPref("auth", "0"));

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                "https://www.reminders.example/api/v1/getUser", postParam,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        manageUserDetailResponse(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in USER DETAILS RESPONSE LISTENER");
            }
        });
        // 60 second timeout, one retry, and no backoff growth.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);
    }

    /**
     * manageUserDetailResponse() method is to manage the USER OBJECT response
     * data.
     */
    private void manageUserDetailResponse(JSONObject response) {

        try {
            updatePref("group_type_id", "1");
            // A response without a data object throws here and is only logged, so no screen opens.
            JSONObject obj = response.getJSONObject("data");
            Intent intent = new Intent(getApplicationContext(), ViewProfileActivity.class);
            intent.putExtra("UserData", returnUserObject(obj, "0"));
            intent.putExtra("Search", "");
            intent.putExtra("REMINDER", "REMINDER");
            // Request code 111 marks the result returned from the profile screen.
            startActivityForResult(intent, 111);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the four swipe actions on the same background. Their add order fixes the index passed
     * to the click listeners. Widths are converted from dp so they scale with screen density.
     */
    private void createSwipeMenu(SwipeMenu menu) {
        // create "call" item
        SwipeMenuItem CallItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        ColorDrawable d = new ColorDrawable(getResources().getColor(R.color.swipemenu_color));
        CallItem.setBackground(d);
        // set item width
        CallItem.setWidth(dp2px(75));
        // set item icon
        CallItem.setIcon(R.drawable.ic_communication_call);
        // add to menu
        menu.addMenuItem(CallItem);
        // create "message" item
        SwipeMenuItem messageItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        ColorDrawable d2 = new ColorDrawable(getResources().getColor(R.color.swipemenu_color));
        messageItem.setBackground(d2);
        // set item width
        messageItem.setWidth(dp2px(75));
        // set item icon
        messageItem.setIcon(R.drawable.ic_communication_email1);
        // add to menu
        menu.addMenuItem(messageItem);
        // create "whatsapp" item
        SwipeMenuItem whatsAppItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        ColorDrawable d3 = new ColorDrawable(getResources().getColor(R.color.swipemenu_color));
        whatsAppItem.setBackground(d3);
        // set item width
        whatsAppItem.setWidth(dp2px(77));
        // set item icon
        whatsAppItem.setIcon(R.drawable.ic_whatsapp);
        // add to menu
        menu.addMenuItem(whatsAppItem);
        SwipeMenuItem viewItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        ColorDrawable d4 = new ColorDrawable(getResources().getColor(R.color.swipemenu_color));
        viewItem.setBackground(d4);
        // set item width
        viewItem.setWidth(dp2px(75));
        // set item icon
        viewItem.setIcon(R.drawable.ic_image_portrait);
        // add to menu
        menu.addMenuItem(viewItem);
    }

    /**
     * Sets up the top banner, progress wheels and add/edit buttons from the user's own birthday
     * and anniversary, each as "yyyy-MM-dd".
     * "0000-00-00" or "" means the date is not set. The method ends by fetching the contacts'
     * reminder lists.
     */
    private void mBirthdateView(String temp_u_bday, String temp_u_marriage_date) {
        // An empty string is treated as the unset default, so the split yields month and day
        // parts.
        String MonthDay[] = (temp_u_bday.isEmpty() ? "0000-00-00" : temp_u_bday).split("-");
        String birthMonth = String.valueOf(MonthDay[1]);
        String birthDay = String.valueOf(MonthDay[2]);
        // Builds -MM-dd. Today's yyyy-MM-dd contains it only when month and day match; for
        // example, -03-07 matches any year's 03-07. The unset value gives -00-00, which no real
        // date contains.
        StringBuilder uConBday = new StringBuilder();
        uConBday.append("-");
        uConBday.append(birthMonth);
        uConBday.append("-");
        uConBday.append(birthDay);
        String uAnniversary[] = (temp_u_marriage_date.isEmpty() ? "0000-00-00" : temp_u_marriage_date).split("-");
        String anniMonth = String.valueOf(uAnniversary[1]);
        String anniDay = String.valueOf(uAnniversary[2]);
        StringBuilder uConAnni = new StringBuilder();
        uConAnni.append("-");
        uConAnni.append(anniMonth);
        uConAnni.append("-");
        uConAnni.append(anniDay);

        // Starts from the normal layout; the checks below switch to the celebration view when a
        // date matches today.
        findViewById(R.id.bday_special).setVisibility(View.GONE);
        findViewById(R.id.layoutAnniSpinner).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBdaySpinner).setVisibility(View.VISIBLE);
        layoutBdayText.setVisibility(View.GONE);
        // Birthday today: the birthday wheel is hidden and the user is greeted by the first word
        // of their stored name.
        if (Todaydate.contains(uConBday.toString())) {
            findViewById(R.id.layoutBdaySpinner).setVisibility(View.GONE);
            imgBday.setVisibility(View.GONE);
            String name[] = getPref("user_name", "User").split("\\s+");
            displayDate.setText(getString(R.string.reminder_my_birthday) + "\n" + name[0]);
            displayDate.setTextColor(Color.WHITE);
            dateLayout.setBackgroundResource(0);
            findViewById(R.id.bday_special).setVisibility(View.VISIBLE);
        }
        if (Todaydate.contains(uConAnni.toString())) {
            findViewById(R.id.layoutAnniSpinner).setVisibility(View.GONE);
            imgBday.setVisibility(View.GONE);
            String name[] = getPref("user_name", "User").split("\\s+");
            displayDate.setText(getString(R.string.reminder_my_anni) + "\n" + name[0]);
            displayDate.setTextColor(Color.WHITE);
            dateLayout.setBackgroundResource(0);
            findViewById(R.id.bday_special).setVisibility(View.VISIBLE);
        }
        // When one event is today and the other date is unset, a plain greeting line is also
        // shown.
        if (Todaydate.contains(uConBday.toString()) && uConAnni.toString().contains("00-00")) {
            layoutBdayText.setVisibility(View.VISIBLE);
            layoutBdayText.setText("Happy Birthday\n" + getPref("user_name", ""));
        }
        if (Todaydate.contains(uConAnni.toString()) && uConBday.toString().contains("00-00")) {
            layoutBdayText.setVisibility(View.VISIBLE);
            layoutBdayText.setText("Happy Anniversary\n" + getPref("user_name", ""));
        }
        // Both events today: both wheels are hidden and the big-day text replaces the single
        // greetings set above, so this check must come after them.
        if (Todaydate.contains(uConBday.toString()) && Todaydate.contains(uConAnni.toString())) {
            findViewById(R.id.layoutBdaySpinner).setVisibility(View.GONE);
            findViewById(R.id.layoutAnniSpinner).setVisibility(View.GONE);
            imgBday.setVisibility(View.GONE);
            String name[] = getPref("user_name", "User").split("\\s+");
            displayDate.setText(getString(R.string.reminder_my_birthday) + "\n" + name[0]);
            layoutBdayText.setVisibility(View.VISIBLE);
            layoutBdayText.setText(getString(R.string.reminder_big_day_text));
        }
        // Without an anniversary, the anniversary wheel is never shown.
        if (temp_u_marriage_date.equals("0000-00-00") || temp_u_marriage_date.equals("")) {
            findViewById(R.id.layoutAnniSpinner).setVisibility(View.GONE);
        }

        // No birthday: the content is hidden, the add panel slides up after 1.5 seconds and the
        // prompt text is shown. Neither wheel is started in this branch.
        if (temp_u_bday.equals("0000-00-00") || temp_u_bday.equals("")) {
            findViewById(R.id.contentLayout).setVisibility(View.GONE);
            // onTick does nothing; only the finish after 1500 ms matters.
            new CountDownTimer(1500, 1500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    spl.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }.start();
            txtAdd.setVisibility(View.VISIBLE);


            btnAddBday.setVisibility(View.VISIBLE);
            if (temp_u_marriage_date.equals("0000-00-00") || temp_u_marriage_date.equals("")) {
                btnAddAnn.setText(R.string.reminder_add_anni);

            } else {
                btnAddAnn.setText(R.string.reminder_edit_anni);
                textAnnDate.setVisibility(View.VISIBLE);
                textAnnDate.setText(R.string.reminder_days_anni);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                height = height / 4;
                txtAdd.setHeight(height);
            }
            btnAddAnn.setVisibility(View.VISIBLE);

        } else {
            // With a birthday set, the birthday wheel always runs, the anniversary wheel runs when
            // that date exists, and the upcoming button is hidden.
            imgBday.setVisibility(View.VISIBLE);
            findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
            scroll.setBackgroundResource(0);
            startProgressBirth();
            textBirthday.setVisibility(View.VISIBLE);
            textBirthday.setText(R.string.reminder_days_birth);
            btnAddBday.setText(R.string.reminder_edit_birth);
            btnAddBday.setVisibility(View.VISIBLE);

            if (temp_u_marriage_date.equals("0000-00-00") || temp_u_marriage_date.equals("")) {
                btnAddAnn.setText(R.string.reminder_add_anni);
            } else {
                btnAddAnn.setText(R.string.reminder_edit_anni);
                startProgressAnni();
                textAnnDate.setVisibility(View.VISIBLE);
                textAnnDate.setText(R.string.reminder_days_anni);
            }

            btnAddAnn.setVisibility(View.VISIBLE);
            btnUpcoming.setVisibility(View.GONE);
        }
        // With neither date set, both buttons read as add.
        if ((temp_u_marriage_date.equals("0000-00-00") || temp_u_marriage_date.equals(""))
                && (temp_u_bday.equals("0000-00-00") || temp_u_bday.equals(""))) {
            btnAddBday.setText(getString(R.string.reminder_add_birth));
            btnAddAnn.setText(getString(R.string.reminder_add_anni));
        }
        // Runs in every case, so the contact lists are requested even before a birthday is set.
        callBdayAnniListServer();
    }

    /**
     * Computes the days to the next birthday from mUserBdayPref, converts them to wheel steps and
     * starts a fresh animation thread. Calling it again restarts the animation.
     */
    private void startProgressBirth() {
        deBug("monthMaxDays : " + totalDays);
        remindBirthDays = Integer.parseInt(daysUntilNextOccurrence(mUserBdayPref));
        mProgressWheeBirth.spin();
        mProgressWheeBirth.setVisibility(View.VISIBLE);
        mProgressWheeBirth.setText("" + remindBirthDays);
        // 0 or 1 days would scale to 0 steps (1*360/365 = 0), so the target is forced to one step.
        if (remindBirthDays == 0 || remindBirthDays == 1) {
            maxProgressBirth = 1;
        } else {
            // For example, 200 days of 365 gives 72000/365 = 197 steps.
            maxProgressBirth = (remindBirthDays * 360) / totalDays;

        }
        // Reset and swap under the runnable's lock, so a running thread sees the new owner and
        // exits at its next check.
        synchronized (runnable) {
            progressBirth = 0;
            birthThread = new Thread(runnable);
        }
        // Started outside the lock; the thread takes the same lock on each step.
        birthThread.start();
    }

    /**
     * Same as startProgressBirth, using mAnniDayPref and the anniversary wheel.
     */
    private void startProgressAnni() {
        remindAnniDays = Integer.parseInt(daysUntilNextOccurrence(mAnniDayPref));
        mProgressWheeAnni.spin();
        mProgressWheeAnni.setVisibility(View.VISIBLE);
        mProgressWheeAnni.setText("" + remindAnniDays);
        if (remindAnniDays == 0 || remindAnniDays == 1) {
            maxProgressAnni = 1;
        } else {
            maxProgressAnni = (remindAnniDays * 360) / totalDays;

        }
        synchronized (runnableAnni) {
            progressAnni = 0;
            anniThread = new Thread(runnableAnni);
        }
        anniThread.start();
    }


    /**
     * Posts the user id with token and auth. On success the raw response is cached under
     * USER_BDAY_ANNI_LIST, which the offline path in initControl reads back, and then the lists
     * are filled. Offline it only shows a toast.
     */
    private void callBdayAnniListServer() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDialogBar();
            RequestQueue queue = getRequestQueue();
            Map<String, String> postParam = new HashMap<>();
            postParam.put("id", getPref("user_id", "1"));
            postParam.put("token", getPref("token", "0"));
            postParam.put("auth", getPref("auth", "0"));

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                    "https://www.reminders.example/api/v1/getRemindersUser", postParam,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            closeDialogBar();
                            updatePre("USER_BDAY_ANNI_LIST", response.toString());
                            manageResponseList(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeDialogBar();
                    Log.e("TAG", "ERROR in RESPONSE LISTENER");
                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(jsonObjReq);
        } else {
            preToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Replaces both model lists from data.BirthArray and data.AnniArray. Every item needs photo,
     * name, GroupName, number and u_id; a missing key stops parsing with the lists only partly
     * refilled.
     */
    private void manageResponseList(JSONObject response) {
        try {
            JSONObject obj = response.getJSONObject("data");
            deBug("" + obj);
            JSONArray birthArray = obj.getJSONArray("BirthArray");
            reminderModelBDay.clear();
            for (int i = 0; i < birthArray.length(); i++) {
                JSONObject singleObj = birthArray.getJSONObject(i);
                ReminderModel data = new ReminderModel();
                data.setPhoto(singleObj.getString("photo"));
                data.setName(singleObj.getString("name"));
                data.setGroupName(singleObj.getString("GroupName"));
                data.setNumber(singleObj.getString("number"));
                data.setU_id(singleObj.getString("u_id"));
                // checked tracks whether a tap has opened the row's swipe menu, so it starts
                // false.
                data.setChecked(false);
                reminderModelBDay.add(data);
            }
            JSONArray anniArray = obj.getJSONArray("AnniArray");
            reminderModelsAnni.clear();
            for (int i = 0; i < anniArray.length(); i++) {
                JSONObject singleObj = anniArray.getJSONObject(i);
                ReminderModel data = new ReminderModel();
                data.setPhoto(singleObj.getString("photo"));
                data.setName(singleObj.getString("name"));
                data.setGroupName(singleObj.getString("GroupName"));
                data.setNumber(singleObj.getString("number"));
                data.setU_id(singleObj.getString("u_id"));
                data.setChecked(false);
                reminderModelsAnni.add(data);
            }
            // The lists are redisplayed only while a birthday is stored, in line with the header,
            // which hides the content when no birthday is set.
            if (!getPref("birth_date", "0000-00-00").equals("0000-00-00")) {
                // Both branches end in updateListView; the empty case also notifies both adapters
                // first.
                if (reminderModelBDay.size() == 0 && reminderModelsAnni.size() == 0) {
                    mBirthAdapter.notifyDataSetChanged();
                    mAnniAdapter.notifyDataSetChanged();
                    updateListView();
                } else {
                    updateListView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TAG", "INVALID DATA IN UPCOMING DATA");
        }
    }


    /**
     * Attaches each adapter and sets its list's height to the summed row height, adding 50 extra
     * pixels on the anniversary list. The params object is changed in place.
     */
    private void updateListView() {
        mListViewBirthday.setAdapter(mBirthAdapter);
        ViewGroup.LayoutParams params = mListViewBirthday.getLayoutParams();
        params.height = getItemHeightofListView(mListViewBirthday, mListViewBirthday.getCount());
        mListViewAnniversary.setAdapter(mAnniAdapter);
        ViewGroup.LayoutParams par = mListViewAnniversary.getLayoutParams();
        par.height = getItemHeightofListView(mListViewAnniversary, mListViewAnniversary.getCount()) + 50;
    }

    /**
     * Builds yyyy-MM-dd from the picker values, zero-padding month and day; for example, month
     * index 2 and day 7 give -03-07.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String selectedDay, selectedMonth;
        if (pressed == 1) {
            String selectedUserDate;
            if (dayOfMonth < 10) {
                selectedDay = "0" + dayOfMonth;
            } else {
                selectedDay = String.valueOf(dayOfMonth);
            }
            if (monthOfYear + 1 < 10) {
                selectedMonth = "0" + String.valueOf(monthOfYear + 1);
            } else {
                selectedMonth = String.valueOf(monthOfYear + 1);
            }
            selectedUserDate = year + "-" + selectedMonth + "-" + selectedDay;
            // When an anniversary is stored, the new birthday must be strictly earlier. An equal
            // or later date only shows a toast.
            if (!mAnniDayPref.equals("") && !mAnniDayPref.equals("0000-00-00")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date1;
                Date date2;
                try {
                    date1 = format.parse(mAnniDayPref);
                    date2 = format.parse(selectedUserDate);
                    if (date1.compareTo(date2) < 0 || date1.compareTo(date2) == 0) {//if birthday not before anniversary date
                        preToast(getString(R.string.anni_cant_before_bday));
                    } else {
                        mUserBdayPref = year + "-" + selectedMonth + "-" + selectedDay;
                        textBirthday.setVisibility(View.VISIBLE);
                        scroll.setBackgroundResource(0);
                        findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
                        textBirthday.setText(R.string.reminder_days_birth);
                        txtAdd.setVisibility(View.GONE);
                        // Saved locally first, so the wheel restarts from the new date before the
                        // server call returns.
                        updatePref("birth_date", mUserBdayPref);
                        startProgressBirth();
                        callSaveDateServer();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                mUserBdayPref = year + "-" + selectedMonth + "-" + selectedDay;
                textBirthday.setVisibility(View.VISIBLE);
                scroll.setBackgroundResource(0);
                findViewById(R.id.listLayout).setVisibility(View.VISIBLE);
                textBirthday.setText(R.string.reminder_days_birth);
                txtAdd.setVisibility(View.GONE);
                updatePref("birth_date", mUserBdayPref);
                startProgressBirth();
                callSaveDateServer();
            }
        } else if (pressed == 2) {
            if (dayOfMonth < 10) {
                selectedDay = "0" + dayOfMonth;
            } else {
                selectedDay = String.valueOf(dayOfMonth);
            }
            if (monthOfYear + 1 < 10) {
                selectedMonth = "0" + String.valueOf(monthOfYear + 1);
            } else {
                selectedMonth = String.valueOf(monthOfYear + 1);
            }
            String selectedAnniDate = year + "-" + selectedMonth + "-" + selectedDay;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1;
            Date date2;
            try {
                // The anniversary must fall strictly after the stored birthday.
                date1 = format.parse(mUserBdayPref);
                date2 = format.parse(selectedAnniDate);
                if (date1.compareTo(date2) > 0 || date1.compareTo(date2) == 0) {//if birthday not before anniversary date
                    preToast(getString(R.string.anni_cant_before_bday));
                } else {
                    mAnniDayPref = selectedAnniDate;
                    textAnnDate.setVisibility(View.VISIBLE);
                    textAnnDate.setText(R.string.reminder_days_anni);
                    txtAdd.setVisibility(View.GONE);
                    updatePref("anniversary_date", mAnniDayPref);
                    startProgressAnni();
                    callSaveDateServer();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the days from now until the date's month and day next come round, as a string. A
     * date in a later month is placed in this year; one in this month or an earlier month is
     * placed in next year, and any span of totalDays or more is reduced by totalDays. For example,
     * with today on day 10 and the date on day 20 of this month, next year gives about 375 days,
     * which wraps to about 10.
     */
    private String daysUntilNextOccurrence(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date1 = null;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal1, cal2;
        cal1 = Calendar.getInstance();
        cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        int month1 = cal1.get(Calendar.MONTH);
        int month2 = cal2.get(Calendar.MONTH);
        cal1.set(Calendar.YEAR, cal2.get(Calendar.YEAR));
        if (month1 <= month2) {
            cal1.set(Calendar.YEAR, cal2.get(Calendar.YEAR) + 1);
        }
        // Whole days only: the parsed date is at midnight while now includes the time of day, and
        // the division truncates toward zero.
        long days = ((cal1.getTimeInMillis() - cal2.getTimeInMillis()) / 86400000L);
        // Brings a date later in the current month, pushed a year ahead, back into range. A date
        // earlier in this month, about 360 days away, is left unchanged.
        if (days >= totalDays) {
            days -= totalDays;
        }
        return String.valueOf(days);
    }

    /**
     * Converts dp to pixels using the screen density; for example, 75 dp is 150 px at density 2.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reminder, menu);
        return true;
    }

    /**
     * action_add toggles the sliding panel using is_slide_open; action_upcoming opens the upcoming
     * screen when allowed. Both then fall through to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                if (!is_slide_open) {
                    spl.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                    // slideLayout starts GONE in initControl and is made visible on the first
                    // expand; collapsing leaves it visible.
                    slideLayout.setVisibility(View.VISIBLE);
                    is_slide_open = true;
                } else {
                    spl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    is_slide_open = false;
                }
                break;
            case R.id.action_upcoming:
                ViewUpcomingReminder();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the upcoming reminder for user
     */
    private void ViewUpcomingReminder() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            // mBirthdateView shows txtAdd when no birthday is stored, and onDateSet hides it once
            // one is picked, so its visibility decides whether the upcoming screen may open.
            if (txtAdd.getVisibility() != View.VISIBLE) {
                startActivity(new Intent(ReminderActivity.this, UpcomingActivity.class));
            } else {
                preToast(getString(R.string.reminder_no_date_alert));
            }
        } else {
            alertBox(getString(R.string.no_internet_connection));
        }
    }

    /**
     * this method is to update date of birth and anniversary to server
     */
    private void callSaveDateServer() {
        // Sends both stored dates together, so saving one resends the other unchanged, including
        // an unset 0000-00-00.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getResources().getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();

        RequestQueue queue = getRequestQueue();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("id", getPref("user_id", "1"));
        postParam.put("bday", mUserBdayPref);
        postParam.put("anni", mAnniDayPref);
        postParam.put("token", getPref("token", "0"));
        postParam.put("auth", getPref("auth", "0"));

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                "https://www.reminders.example/api/v1/updateDates", postParam,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        // On success the panel collapses, both dates are stored again under the
                        // updatePre keys, and initControl rebuilds the whole screen from them. Any
                        // exception from that rebuild is only logged.
                        spl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        preToast(getString(R.string.date_updated));
                        updatePre("birth_date", mUserBdayPref);
                        updatePre("anniversary_date", mAnniDayPref);
                        try {
                            initControl();
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                spl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                Log.e("TAG", "ERROR in UPDATE DATES RESPONSE LISTENER");
            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel. In any other panel state, or with no
        // panel, the activity handles back as usual.
        if (spl != null && (spl.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || spl.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            spl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Renders the ReminderModel rows for one list. A row click treats mType 1 as the birthday list
     * and any other value as the anniversary list. It reads the caller's list directly, so it
     * shows manageResponseList's changes once notified.
     */
    private class AppAdapterList extends BaseAdapter {
        private Context mContext;
        private int mType;
        private ArrayList<ReminderModel> finalArray;
        private LayoutInflater inflater;

        public AppAdapterList(Context context, ArrayList<ReminderModel> finalArray, int type) {
            mContext = context;
            mType = type;
            this.finalArray = finalArray;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return finalArray.size();
        }

        @Override
        public Object getItem(int position) {

            return finalArray.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Child views are looked up once per inflated row and kept in its tag; recycled views
            // reuse that holder. Either way the outer holder field ends up pointing at this row's
            // holder.
            if (convertView == null) {
                holder = new ViewHolderList();
                convertView = inflater.inflate(R.layout.item_list_app, parent, false);

                holder.imgProfilePic = (ImageView) convertView.findViewById(R.id.imgProfilePic);
                holder.backButton = (ImageView) convertView.findViewById(R.id.backButton);
                holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.textViewGroup = (TextView) convertView.findViewById(R.id.tv_group);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.listDetailLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderList) convertView.getTag();
            }
            // Marks the group text selected, which a marquee-ellipsized TextView needs before it
            // scrolls.
            holder.textViewGroup.setSelected(true);
            holder.textViewName.setText(toDisplayCase(finalArray.get(position).getName()));
            // Comma-separated group names get a space after each comma, so A,B becomes A, B.
            String groupSet = finalArray.get(position).getGroupName().replaceAll(",", ", ");
            holder.textViewGroup.setText(groupSet);
            String img_path = finalArray.get(position).getPhoto();
            // A blank photo name loads the default profile drawable. Otherwise, names containing
            // _th get the thumb_ prefix before getImagePath builds the source.
            if (img_path.trim().length() != 0) {
                if (img_path.contains("_th")) {
                    img_path = "thumb_" + img_path;
                }
                // Cached on disk in every form and decoded at 200 by 200, which limits memory per
                // row.
                Glide.with(getApplicationContext()).load(getImagePath(img_path, 1))
                        .placeholder(R.drawable.ic_profile1).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(holder.imgProfilePic);
            } else {
                Glide.with(getApplicationContext()).load(R.drawable.ic_profile1).into(holder.imgProfilePic);
            }
            // Reset on each bind, since a recycled row view may carry state from another position.
            holder.backButton.setVisibility(View.GONE);
            // Stores the list type so the click handler can tell the two lists apart.
            holder.mainLayout.setTag(mType);
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open menus on both lists close first. The tapped row's menu then opens only
                    // if the row was not marked open; a second tap just clears the mark, since the
                    // menu was already closed above.
                    int listType = Integer.parseInt(v.getTag().toString());
                    mListViewBirthday.smoothCloseMenu();
                    mListViewAnniversary.smoothCloseMenu();
                    deBug("TAG TYPE" + listType + "............" + position);
                    if (listType == 1) {
                        if (!finalArray.get(position).isChecked()) {
                            mListViewBirthday.smoothOpenMenu(position);
                            finalArray.get(position).setChecked(true);
                        } else {
                            finalArray.get(position).setChecked(false);
                        }
                    } else {
                        if (!finalArray.get(position).isChecked()) {
                            mListViewAnniversary.smoothOpenMenu(position);
                            finalArray.get(position).setChecked(true);
                        } else {
                            finalArray.get(position).setChecked(false);
                        }
                    }

                }
            });

            return convertView;
        }

        /**
         * Capitalizes the first character and any character after a space, apostrophe, hyphen or
         * slash, and lowercases the rest; for example, NEW YORK/NJ becomes New York/Nj. An empty
         * string returns empty.
         */
        private String toDisplayCase(String string) {
            final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized
            StringBuilder sb = new StringBuilder();
            boolean capNext = true;
            for (char c : string.toCharArray()) {
                c = (capNext)
                        ? Character.toUpperCase(c)
                        : Character.toLowerCase(c);
                sb.append(c);
                capNext = (ACTIONABLE_DELIMITERS.indexOf(c) >= 0);
            }
            return sb.toString();
        }

        /**
         * Holds one row's child views, so rebinding the row skips findViewById.
         */
        public class ViewHolderList {
            public ImageView imgProfilePic, backButton;
            public LinearLayout mainLayout;
            TextView textViewName, textViewGroup;
        }
    }


}
