/*
 * Lets the user pick a stored event, fill three SMS templates with that event's details, choose
 * one by swiping a three-page pager, and post it to the event-SMS endpoint. onCreate builds the
 * group-info dialog, which fetches member and SMS counts, then opens the event picker from the
 * local database, then wires the buttons and the pager animations. Picking an event calls
 * callSelectEvent, which fills text1 to text3 through getSMSTemp. Selecting a template stores the
 * current page in selectedTemplate, and sending reads the matching text view. The counts from
 * callInfoService go to callCountforMsg before any send, and a successful send closes the screen.
 */
package com.app.konnect.admin;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.EventAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.EditTextCustom;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.EventModel;
import com.dev.sacot41.scviewpager.DotsView;
import com.dev.sacot41.scviewpager.SCPositionAnimation;
import com.dev.sacot41.scviewpager.SCViewAnimation;
import com.dev.sacot41.scviewpager.SCViewAnimationUtil;
import com.dev.sacot41.scviewpager.SCViewPager;
import com.dev.sacot41.scviewpager.SCViewPagerAdapter;
import com.gc.materialdesign.views.ButtonRectangle;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSmsActivity extends BaseAppCompatActivity {

    /*
    * Layout Parameters
    * */
    private DotsView mDotsView;
    /**
     * Number of pager pages, which is also the number of template views (text1 to text3) that
     * callSelectEvent fills, so changing it means changing those as well.
     */
    private static final int NUM_PAGES = 3;
    private SCViewPager mViewPager;
    private SCViewPagerAdapter mPageAdapter;
    private ButtonRectangle btnCreateTemplate, btnSelectTemplate, btnSelectEvent, btnSendSms;
    private TextViewCustom text1, text2, text3, tvStatus;

    private DialogPlus mDialogEvent, mDialogInfo, dialog;
    /**
     * Backing list of the event picker's adapter; callSelectEvent indexes it by the picked
     * position, so it must not change while the picker is open.
     */
    ArrayList<EventModel> finalData = new ArrayList<>();

    /**
     * Latest event list, replaced by eventDialog with the database rows for the current group; the
     * select-event button checks its size.
     */
    private ArrayList<EventModel> eventModelArrayList = new ArrayList<>();

    /**
     * 1-based number of the chosen template page; it stays 0 until the select-template button is
     * pressed, and in that case the send button posts an empty text.
     */
    private int selectedTemplate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_sms_activity);
        setUpActionBar(getString(R.string.title_event_sms));

        // infoDialog must create mDialogInfo before the menu can show it. The picker opened by
        // eventDialog can only be tapped after onCreate returns, and by then initControl has
        // assigned the buttons that callSelectEvent uses.
        infoDialog();
        eventDialog();

        initControl();
    }

    private void initControl() {

        btnCreateTemplate = (ButtonRectangle) findViewById(R.id.btnCreate);
        btnSelectTemplate = (ButtonRectangle) findViewById(R.id.btnSelect);
        btnSelectEvent = (ButtonRectangle) findViewById(R.id.btnEvent);
        btnSendSms = (ButtonRectangle) findViewById(R.id.btnSendSms);

        tvStatus = (TextViewCustom) findViewById(R.id.tvStatus);

        text1 = (TextViewCustom) findViewById((R.id.imageview_main_activity_name_tag));
        text2 = (TextViewCustom) findViewById((R.id.imageview_main_activity_commonly));
        text3 = (TextViewCustom) findViewById((R.id.imageview_main_activity_but));

        mViewPager = (SCViewPager) findViewById(R.id.viewpager_main_activity);
        mDotsView = (DotsView) findViewById(R.id.dotsview_main);

        mDotsView.setDotRessource(R.drawable.dot_selected, R.drawable.dot_unselected);
        // The dot count matches the adapter's page count, so selectDot(position) always gets a
        // valid page.
        mDotsView.setNumberOfPage(NUM_PAGES);

        mPageAdapter = new SCViewPagerAdapter(getSupportFragmentManager());
        mPageAdapter.setNumberOfPage(NUM_PAGES);
        mPageAdapter.setFragmentBackgroundColor(R.color.theme_100);

        mViewPager.setAdapter(mPageAdapter);
        // Keeps the dot indicator in step with the visible page; only the selection event is used.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDotsView.selectDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btnCreateTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newTemplateDialog();
            }
        });

        btnSelectTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a template is chosen, the event button is hidden and the send button and
                // status line are shown.
                btnSelectEvent.setVisibility(View.GONE);
                btnSendSms.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                // Pages are 0-based and templates 1-based: on the second page getCurrentItem() is
                // 1, so selectedTemplate becomes 2 and the send button later reads text2.
                selectedTemplate = mViewPager.getCurrentItem() + 1;
                tvStatus.setText("Template " + selectedTemplate + " Selected.");
            }
        });

        btnSelectEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the list left by the last eventDialog call; eventDialog reloads it from
                // the database before showing anything.
                if (eventModelArrayList.size() == 0) {
                    preToast(getString(R.string.msg_no_event_found));
                } else
                    eventDialog();
            }
        });

        // Needs mViewPager, which is assigned above.
        viewAnimation();

        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If selectedTemplate is still 0, no branch matches and an empty text is passed on.
                String smsString = "";
                if (selectedTemplate == 1)
                    smsString = text1.getText().toString();
                else if (selectedTemplate == 2)
                    smsString = text2.getText().toString();
                else if (selectedTemplate == 3)
                    smsString = text3.getText().toString();

                callSendEventSmsService(smsString);
            }
        });
    }

    /**
     * Posts the chosen text with the stored user and group ids and credentials. callCountforMsg
     * gets the three counts filled by callInfoService, which are null until that response arrives.
     * The request goes out only when it returns a non-empty string, and that string is posted as
     * sms_count.
     */
    private void callSendEventSmsService(String smsString) {

        String finalSms = callCountforMsg(smsString, MEMBER_COUNT, USED_SMS, TOTAL_SMS);
        if (!finalSms.equals("")) {
            RequestQueue mQueue = getRequestQueue();
            Map<String, String> jsonParams = new HashMap<>();
            // Each preference falls back to "0" when it has not been stored.
            jsonParams.put("user_id", getPref("user_id", "0"));
            jsonParams.put("group_id", getPref("group_id", "0"));
            jsonParams.put("text", smsString);
            jsonParams.put("sms_count", finalSms);
            jsonParams.put("token", getPref("token", "0"));
            jsonParams.put("auth", getPref("auth", "0"));

            CustomRequest request = new CustomRequest(com.android.volley.Request.Method.POST, "https://www.sms-backend.example/api/v1/eventSms", jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    // Any successful response shows the toast and closes the activity; failures
                    // are logged, shown in a toast, and the screen stays open.
                    preToast(getString(R.string.msg_event_sms_sent));
                    finish();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("TAG", "ERROR in PRIVACY DETAILS RESPONSE LISTENER");
                    preToast("Message could not be sent, please try again");
                }
            });

            // The timeout is 30 * 2000 = 60000 ms, with one retry and a backoff multiplier of 1,
            // so the retry also waits 60 s.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 2000, 1, 1));
            mQueue.add(request);
        }
    }

    public void callEventService() {
    }

    /**
     * Turns an event array into EventModel objects. Name, dates, place, details, images and
     * coordinates are passed through encryptString, which is the form getSMSTemp later reads back
     * through decryptString. optString gives "" for a missing key, and an element that is not a
     * JSON object throws JSONException and is skipped.
     */
    private void manageEventResponse(JSONArray jsonArray) {
        eventModelArrayList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                EventModel eventModel = new EventModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                eventModel.setId(jsonObject.optString("id"));
                eventModel.setGroup_id(jsonObject.optString("group_id"));
                eventModel.setUser_id(jsonObject.optString("user_id"));
                eventModel.setName(encryptString(jsonObject.optString("name")));
                eventModel.setStart_date_time(encryptString(jsonObject.optString("start_date_time")));
                eventModel.setEnd_date_time(encryptString(jsonObject.optString("end_date_time")));
                eventModel.setPlace(encryptString(jsonObject.optString("place")));
                eventModel.setDetails(encryptString(jsonObject.optString("details")));
                eventModel.setImages(encryptString(jsonObject.optString("images")));
                eventModel.setLatitude(encryptString(jsonObject.optString("latitude")));
                eventModel.setLongitude(encryptString(jsonObject.optString("longitude")));
                eventModel.setIsVisible(jsonObject.optString("isVisible"));
                eventModel.setCreated_at(jsonObject.optString("created_at"));
                eventModel.setUpdated_at(jsonObject.optString("updated_at"));
                eventModel.setDeleted_at(jsonObject.optString("deleted_at"));

                //add data to array to update UI
                eventModelArrayList.add(eventModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The else branch calls eventDialog, which replaces eventModelArrayList with what the
        // database holds for the group.
        if (eventModelArrayList.size() == 0)
            preToast(getString(R.string.msg_no_event_found));
        else
            eventDialog();
    }

    /**
     * Reads this group's events from the local database through MyDBHandler. A non-empty result is
     * copied into finalData and shown in the picker; an empty one goes to callEventService.
     */
    private void eventDialog() {

        eventModelArrayList = new MyDBHandler(getApplicationContext(), null, null, 1).getEventData(getPref("group_id", "0"));
        if (!(eventModelArrayList.size() == 0)) {
            // Clearing and refilling keeps the same list object, which is the one handed to
            // EventAdapter.
            finalData.clear();
            finalData.addAll(eventModelArrayList);
            updateEventList();
        } else {
            callEventService();
        }
    }

    private void updateEventList() {

        EventAdapter adapter = new EventAdapter(EventSmsActivity.this, finalData, true);

        // A new cancellable bottom dialog is built on every call. mDialogEvent keeps the latest
        // one so that callSelectEvent can dismiss it.
        mDialogEvent = DialogPlus.newDialog(EventSmsActivity.this)
                .setAdapter(adapter)
                .setGravity(Gravity.BOTTOM)
                .setHeader(R.layout.event_list_header)
                .setCancelable(true)
                .setExpanded(true)
                .create();
        mDialogEvent.show();

    }

    /**
     * Shows a dialog for typing a custom message. Save sends it through callSendEventSmsService
     * and Cancel closes the dialog; both hide the keyboard first.
     */
    private void newTemplateDialog() {


        dialog = DialogPlus.newDialog(EventSmsActivity.this)
                .setContentHolder(new ViewHolder(R.layout.create_template_dialog))
                .setGravity(Gravity.CENTER)
                .setFooter(R.layout.create_template_dialog_footer)
                .setHeader(R.layout.create_template_dialog_header)
                .setCancelable(true)
                .setExpanded(true)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btnDialogCancel:
                                hideKeyboard();
                                dialog.dismiss();
                                break;
                            case R.id.btnDialogSave:
                                hideKeyboard();
                                // Empty text only shows a toast. The dialog stays open after Save,
                                // and only a successful send closes the whole activity.
                                if (!(cretaeSMS.length() == 0))
                                    callSendEventSmsService(cretaeSMS.getText().toString());
                                else
                                    preToast("Write content to Message");
                                break;
                        }
                    }
                }).create();
        dialog.show();
        // The click handler reads cretaeSMS when a button is clicked, not when it is built, so
        // assigning the field after show() is enough.
        cretaeSMS = (EditTextCustom) dialog.findViewById(R.id.edtSmsText);
    }

    /**
     * Attaches a horizontal slide to each template view for the pager pages; point.x is the
     * display width and drives every offset.
     */
    private void viewAnimation() {

        Point point = SCViewAnimationUtil.getDisplaySize(this);

        View name_tag = findViewById(R.id.imageview_main_activity_name_tag);
        SCViewAnimation mTagViewAnimation = new SCViewAnimation(name_tag);
        // text1 gets an x offset of minus the display width tied to page 0.
        SCPositionAnimation mTagPositionAnimation = new SCPositionAnimation(this, 0, -point.x, 0);
        mTagViewAnimation.addPageAnimation(mTagPositionAnimation);
        mViewPager.addAnimation(mTagViewAnimation);


        View commonly_text = findViewById(R.id.imageview_main_activity_commonly);
        SCViewAnimation mCommonlyTextViewAnimation = new SCViewAnimation(commonly_text);
        // text2 starts one display width to the right and has minus-width offsets tied to pages 0
        // and 1.
        mCommonlyTextViewAnimation.startToPosition(point.x, null);
        mCommonlyTextViewAnimation.addPageAnimation(new SCPositionAnimation(this, 0, -point.x, 0));
        mCommonlyTextViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, -point.x, 0));
        mViewPager.addAnimation(mCommonlyTextViewAnimation);


        View but_text = findViewById(R.id.imageview_main_activity_but);
        // Measures text3 before its animation is built.
        SCViewAnimationUtil.prepareViewToGetSize(but_text);

        SCViewAnimation mButTextViewAnimation = new SCViewAnimation(but_text);
        mButTextViewAnimation.startToPosition(point.x, null);
        mButTextViewAnimation.addPageAnimation(new SCPositionAnimation(this, 1, -point.x, 0));
        // With a display 1080 px wide, text3 starts at 1080 and gets offsets of -1080 for page 1
        // and -540 for page 2.
        mButTextViewAnimation.addPageAnimation(new SCPositionAnimation(this, 2, -point.x / 2, 0));
        mViewPager.addAnimation(mButTextViewAnimation);

    }

    /*
    * INFO BUTTON
    * */

    private boolean infoOpen = true;
    /**
     * Message field of the custom-template dialog; it is null until newTemplateDialog has run.
     */
    private EditTextCustom cretaeSMS;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item always shows the group-count dialog; infoOpen only records that it has
        // been opened once. Returning true marks the item as handled.
        int id = item.getItemId();

        if (id == R.id.action_event_sms) {
            if (infoOpen == true) {
                mDialogInfo.show();
                infoOpen = false;
            } else {
                mDialogInfo.show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private TextViewCustom textMemberCount, textUsedSms, textTotalSms;
    /**
     * Counts from the group-info response, kept as strings; null until that response succeeds, and
     * "" for a missing key.
     */
    private String MEMBER_COUNT, USED_SMS, TOTAL_SMS;

    /**
     * Builds the info dialog once and looks up its three labels from the dialog content. Counts
     * are fetched only when the network is available; otherwise the labels keep their layout text
     * and the counts stay null.
     */
    private void infoDialog() {

        mDialogInfo = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.info_sms_dialog))
                .setGravity(Gravity.TOP)
                .setCancelable(true)
                .setExpanded(true)
                .create();

        textMemberCount = (TextViewCustom) mDialogInfo.findViewById(R.id.txtInfo1);
        textUsedSms = (TextViewCustom) mDialogInfo.findViewById(R.id.txtInfo2);
        textTotalSms = (TextViewCustom) mDialogInfo.findViewById(R.id.txtInfo3);

        if (otherUtils.isNetworkAvailable(getApplicationContext()))
            callInfoService();
    }

    private void callInfoService() {
        RequestQueue mQueue = getRequestQueue();

        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("group_id", getPref("group_id", "0"));
        jsonParams.put("user_id", getPref("user_id", "0"));
        jsonParams.put("token", getPref("token", "0"));
        jsonParams.put("auth", getPref("auth", "0"));

        CustomRequest request = new CustomRequest(com.android.volley.Request.Method.POST, "https://www.sms-backend.example/api/v1/groupInfo", jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The counts must sit under "data". If that key is missing, getJSONObject
                    // throws, the exception is caught, and nothing is updated.
                    JSONObject object = jsonObject.getJSONObject("data");
                    MEMBER_COUNT = object.optString("member_count");
                    // Each label is its string resource prefix followed by the raw value.
                    textMemberCount.setText(getString(R.string.sms_view_total_member) + MEMBER_COUNT);
                    USED_SMS = object.optString("used_sms");
                    textUsedSms.setText(getString(R.string.sms_view_sms_used) + USED_SMS);
                    TOTAL_SMS = object.optString("sms_count");
                    textTotalSms.setText(getString(R.string.sms_view_total_sms) + TOTAL_SMS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", "ERROR IN EVENT GROUP INFO RESPONSE LISTENER");
            }
        });

        // Same 60000 ms timeout with one retry as the send request.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 2000, 1, 1));
        mQueue.add(request);

    }

    /**
     * position must be an index into finalData. The method hides the empty view, shows the
     * template area and buttons, dismisses the picker, and fills the three template views from the
     * picked event.
     */
    public void callSelectEvent(int position) {
        findViewById(R.id.layoutEmptyView).setVisibility(View.GONE);
        btnCreateTemplate.setVisibility(View.VISIBLE);
        btnSelectTemplate.setVisibility(View.VISIBLE);
        findViewById(R.id.layoutText).setVisibility(View.VISIBLE);
        mDialogEvent.dismiss();

        EventModel data = finalData.get(position);
        text1.setText(getSMSTemp(data, 0));
        text2.setText(getSMSTemp(data, 1));
        text3.setText(getSMSTemp(data, 2));
    }

    /**
     * Fills template i (0 to 2) of sms_templates. It uses the group name from preferences plus the
     * event's decrypted name, start date (formatted by generateDate) and place. The placeholders
     * GROUP_NAME, EVENT_NAME, EVENT_DATE and VENUE and the values put in their place are taken
     * literally. Only element i of the fetched array is edited and
     * returned.
     */
    public String getSMSTemp(EventModel data, int i) {

        String[] finalString = getResources().getStringArray(R.array.sms_templates);
        String eventName = decryptString(data.getName());
        String eventStartDate = decryptString(data.getStart_date_time());
        String eventVenue = decryptString(data.getPlace());
        String groupName = getPref("group_name", "");

        finalString[i] = finalString[i].replace("GROUP_NAME", groupName);
        finalString[i] = finalString[i].replace("EVENT_NAME", eventName);
        finalString[i] = finalString[i].replace("EVENT_DATE", generateDate(eventStartDate));
        finalString[i] = finalString[i].replace("VENUE", eventVenue);

        return finalString[i];
    }

    /**
     * Turns "year-month-day time" text into "day MonthName, year". The part before the first space
     * is split on '-', and the month number minus 1 indexes array_months, so a month of "03" picks
     * index 2.
     */
    private String generateDate(String eventStartDate) {
        try {
            String months[] = getResources().getStringArray(R.array.array_months);
            eventStartDate = eventStartDate.split(" ")[0];
            String stringDateArray[] = eventStartDate.split("-");
            // Too few parts, a non-numeric month, or a month outside the array throws an exception
            // that is swallowed. The method then returns only the part before the first space.
            eventStartDate = stringDateArray[2] + " " + months[Integer.valueOf(stringDateArray[1]) - 1] + ", " + stringDateArray[0];
        } catch (Exception e) {

        }
        return eventStartDate;
    }
}
