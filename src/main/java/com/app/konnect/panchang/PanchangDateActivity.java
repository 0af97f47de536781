/*
 * Shows a day-by-day panchang for the device's current year: a strip of days for one month, a
 * tithi label looked up in hardcoded per-month tables, sunrise and sunset fetched from a web
 * service for the saved city, fasting times derived from those two times, and sixteen choghadiya
 * slots chosen by weekday. onCreate fills the weekday and tithi lists before initialControl binds
 * the views and loads today, because that first load reads them. Tapping a day in the strip calls
 * setChoghadiya through the listener set in setCalendarView; swipes and the month arrows move the
 * strip's selection. setChoghadiya looks up the tithi at once and starts the network request,
 * whose response drives setDataView, then setDataToTextview, then makeTextColorAssign.
 * CURRENT_MONTH_STATE, the reformatted sun_rise and sun_set strings and
 * CURRENT_DAY_CHOGHADIYA_STATE are the state these steps share.
 */
package com.app.konnect.panchang;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.SwipeEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PanchangDateActivity extends BaseAppCompatActivity {
    /**
     * The day strip. The swipe handlers, the first month-arrow tap, makeTextColorAssign and
     * gotoToday read its selected day or month, and it reports taps through the listener
     * registered in setCalendarView.
     */
    private Ranger calendarView;
    private ImageView imgNxtMonth;
    private ImageView imgPreMonth;
    private ProgressBar progressBar;
    private ScrollView scrollPanchang;
    /**
     * txtAvadhh, txtChauvihar, txtNavkarshi, txtPorasi, txtPurimadhh and txtSadhPorasi are written
     * only on the online path of setDataView. Offline, they keep whatever an earlier response left
     * in them.
     */
    private TextView txtAvadhh;
    private TextView txtChauvihar;
    private TextView txtDate;
    /**
     * The sixteen slot views take list indexes 0 to 7 (day) and 8 to 15 (night) in
     * setDataToTextview. makeTextColorAssign recolours and highlights them by the same numbering.
     */
    private TextView txtDayChoghadiya1;
    private TextView txtDayChoghadiya2;
    private TextView txtDayChoghadiya3;
    private TextView txtDayChoghadiya4;
    private TextView txtDayChoghadiya5;
    private TextView txtDayChoghadiya6;
    private TextView txtDayChoghadiya7;
    private TextView txtDayChoghadiya8;
    private TextView txtEventHeader;
    private TextView txtLocation;
    private TextView txtMonthName;
    private TextView txtNavkarshi;
    private TextView txtNightChoghadiya1;
    private TextView txtNightChoghadiya2;
    private TextView txtNightChoghadiya3;
    private TextView txtNightChoghadiya4;
    private TextView txtNightChoghadiya5;
    private TextView txtNightChoghadiya6;
    private TextView txtNightChoghadiya7;
    private TextView txtNightChoghadiya8;
    /**
     * setDataView's offline path shows this note, and its online path hides it again once a
     * response has arrived.
     */
    private TextView txtNoInternet;
    private TextView txtPanchangSetting;
    private TextView txtPorasi;
    private TextView txtPurimadhh;
    private TextView txtSadhPorasi;
    private TextView txtSunrise;
    private TextView txtSunset;
    private TextView txtTithi;
    private TextView txtYear;
    /**
     * Seven weekday lists of choghadiya names, filled once by setChoghdiyaOnDay. setDataView picks
     * one by the upper-cased English weekday name. setDataToTextview reads indexes 0 to 15
     * directly, so each list needs sixteen entries.
     */
    private ArrayList<String> SUNDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> MONDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> TUESDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> WEDNESDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> THURSDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> FRIDAY_CHOGHADIYA = new ArrayList<>();
    private ArrayList<String> SATURDAY_CHOGHADIYA = new ArrayList<>();
    /**
     * Twelve month tables with one tithi string per day, filled by setChoghdiyaOnDay.
     * setChoghadiya chooses a table by CURRENT_MONTH_STATE, and manageDataWithArray scans it for
     * the requested date key.
     */
    private ArrayList<String> TITHI_JAN = new ArrayList<>();
    private ArrayList<String> TITHI_FEB = new ArrayList<>();
    private ArrayList<String> TITHI_MAR = new ArrayList<>();
    private ArrayList<String> TITHI_APR = new ArrayList<>();
    private ArrayList<String> TITHI_MAY = new ArrayList<>();
    private ArrayList<String> TITHI_JUN = new ArrayList<>();
    private ArrayList<String> TITHI_JUL = new ArrayList<>();
    private ArrayList<String> TITHI_AUG = new ArrayList<>();
    private ArrayList<String> TITHI_SEP = new ArrayList<>();
    private ArrayList<String> TITHI_OCT = new ArrayList<>();
    private ArrayList<String> TITHI_NOV = new ArrayList<>();
    private ArrayList<String> TITHI_DEC = new ArrayList<>();
    /**
     * The 1-based month the screen is on (1 is January). initialControl sets it from the device
     * clock, and the arrow handlers step it and clamp it to 1..12. onDaySelected reads it to build
     * the date key, and setChoghadiya reads it to choose the tithi table. It is 0 only until
     * initialControl runs.
     */
    private int CURRENT_MONTH_STATE = 0;
    /**
     * Index 0 to 15 of the slot whose time range holds the current clock time. setDataToTextview
     * writes it and makeTextColorAssign reads it to highlight that slot. A pass that finds no
     * containing slot leaves the previous value in place, and before any match it is 0.
     */
    private int CURRENT_DAY_CHOGHADIYA_STATE = 0;
    /**
     * True until the first month-arrow tap. That first tap starts from the strip's own selected
     * month; later taps step CURRENT_MONTH_STATE directly. initialControl does not reset it when
     * it runs again.
     */
    private boolean is_come_first = true;
    /**
     * First hold the service's raw sunrise and sunset text. After the response handler reformats
     * them, they hold two-digit "hh:mm" strings that setDataView and the four period helpers split
     * on the colon. Both are empty until the first response.
     */
    private String sun_rise = "";
    private String sun_set = "";
    /**
     * Shared parsers used by parseTime and parseDate. SimpleDateFormat is not thread-safe, so
     * these should only be used from the UI thread.
     */
    SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Parses the "yyyy-MM-dd" keys built by initialControl and onDaySelected. timeParser reads
     * only hour and minute, so its Dates carry only a clock time and setDataToTextview compares
     * them as times of day.
     */
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panchang_date_activity);
        setUpActionBar(getString(R.string.title_panchang));
        getSupportActionBar().setElevation(0.0f);
        // setChoghdiyaOnDay must run first. initialControl calls setChoghadiya for today straight
        // away, which scans the tithi tables, and the weekday lists are read once setDataView is
        // reached.
        setChoghdiyaOnDay();
        initialControl();
    }

    // Each weekday list holds 8 day slots followed by 8 night slots.
    private void setChoghdiyaOnDay() {
        // Entries are appended in display order. For each weekday, the first eight adds become
        // txtDayChoghadiya1 to 8 and the next eight become txtNightChoghadiya1 to 8. Inserting or
        // dropping one entry therefore shifts every later slot of that weekday.
        this.SUNDAY_CHOGHADIYA.add("Udveg");
        this.SUNDAY_CHOGHADIYA.add("Chal");
        this.SUNDAY_CHOGHADIYA.add("Labh");
        this.SUNDAY_CHOGHADIYA.add("Amrit");
        this.SUNDAY_CHOGHADIYA.add("Kaal");
        this.SUNDAY_CHOGHADIYA.add("Shubh");
        this.SUNDAY_CHOGHADIYA.add("Rog");
        this.SUNDAY_CHOGHADIYA.add("Udveg");
        this.SUNDAY_CHOGHADIYA.add("Shubh");
        this.SUNDAY_CHOGHADIYA.add("Amrit");
        this.SUNDAY_CHOGHADIYA.add("Chal");
        this.SUNDAY_CHOGHADIYA.add("Rog");
        this.SUNDAY_CHOGHADIYA.add("Kaal");
        this.SUNDAY_CHOGHADIYA.add("Labh");
        this.SUNDAY_CHOGHADIYA.add("Udveg");
        this.SUNDAY_CHOGHADIYA.add("Shubh");
        // Monday's sixteen entries start here. setDataView selects this list when the weekday name
        // upper-cases to MONDAY; each later weekday block follows the same sixteen-entry layout.
        this.MONDAY_CHOGHADIYA.add("Amrit");
        this.MONDAY_CHOGHADIYA.add("Kaal");
        this.MONDAY_CHOGHADIYA.add("Shubh");
        this.MONDAY_CHOGHADIYA.add("Rog");
        this.MONDAY_CHOGHADIYA.add("Udveg");
        this.MONDAY_CHOGHADIYA.add("Chal");
        this.MONDAY_CHOGHADIYA.add("Labh");
        this.MONDAY_CHOGHADIYA.add("Amrit");
        this.MONDAY_CHOGHADIYA.add("Chal");
        this.MONDAY_CHOGHADIYA.add("Rog");
        this.MONDAY_CHOGHADIYA.add("Kaal");
        this.MONDAY_CHOGHADIYA.add("Labh");
        this.MONDAY_CHOGHADIYA.add("Udveg");
        this.MONDAY_CHOGHADIYA.add("Shubh");
        this.MONDAY_CHOGHADIYA.add("Amrit");
        this.MONDAY_CHOGHADIYA.add("Chal");
        this.TUESDAY_CHOGHADIYA.add("Rog");
        this.TUESDAY_CHOGHADIYA.add("Udveg");
        this.TUESDAY_CHOGHADIYA.add("Chal");
        this.TUESDAY_CHOGHADIYA.add("Labh");
        this.TUESDAY_CHOGHADIYA.add("Amrit");
        this.TUESDAY_CHOGHADIYA.add("Kaal");
        this.TUESDAY_CHOGHADIYA.add("Shubh");
        this.TUESDAY_CHOGHADIYA.add("Rog");
        this.TUESDAY_CHOGHADIYA.add("Kaal");
        this.TUESDAY_CHOGHADIYA.add("Labh");
        this.TUESDAY_CHOGHADIYA.add("Udveg");
        this.TUESDAY_CHOGHADIYA.add("Shubh");
        this.TUESDAY_CHOGHADIYA.add("Amrit");
        this.TUESDAY_CHOGHADIYA.add("Chal");
        this.TUESDAY_CHOGHADIYA.add("Rog");
        this.TUESDAY_CHOGHADIYA.add("Kaal");
        this.WEDNESDAY_CHOGHADIYA.add("Labh");
        this.WEDNESDAY_CHOGHADIYA.add("Amrit");
        this.WEDNESDAY_CHOGHADIYA.add("Kaal");
        this.WEDNESDAY_CHOGHADIYA.add("Shubh");
        this.WEDNESDAY_CHOGHADIYA.add("Rog");
        this.WEDNESDAY_CHOGHADIYA.add("Udveg");
        this.WEDNESDAY_CHOGHADIYA.add("Chal");
        this.WEDNESDAY_CHOGHADIYA.add("Labh");
        this.WEDNESDAY_CHOGHADIYA.add("Udveg");
        this.WEDNESDAY_CHOGHADIYA.add("Shubh");
        this.WEDNESDAY_CHOGHADIYA.add("Amrit");
        this.WEDNESDAY_CHOGHADIYA.add("Chal");
        this.WEDNESDAY_CHOGHADIYA.add("Rog");
        this.WEDNESDAY_CHOGHADIYA.add("Kaal");
        this.WEDNESDAY_CHOGHADIYA.add("Labh");
        this.WEDNESDAY_CHOGHADIYA.add("Udveg");
        this.THURSDAY_CHOGHADIYA.add("Shubh");
        this.THURSDAY_CHOGHADIYA.add("Rog");
        this.THURSDAY_CHOGHADIYA.add("Udveg");
        this.THURSDAY_CHOGHADIYA.add("Chal");
        this.THURSDAY_CHOGHADIYA.add("Labh");
        this.THURSDAY_CHOGHADIYA.add("Amrit");
        this.THURSDAY_CHOGHADIYA.add("Kaal");
        this.THURSDAY_CHOGHADIYA.add("Shubh");
        this.THURSDAY_CHOGHADIYA.add("Amrit");
        this.THURSDAY_CHOGHADIYA.add("Chal");
        this.THURSDAY_CHOGHADIYA.add("Rog");
        this.THURSDAY_CHOGHADIYA.add("Kaal");
        this.THURSDAY_CHOGHADIYA.add("Labh");
        this.THURSDAY_CHOGHADIYA.add("Udveg");
        this.THURSDAY_CHOGHADIYA.add("Shubh");
        this.THURSDAY_CHOGHADIYA.add("Amrit");
        this.FRIDAY_CHOGHADIYA.add("Chal");
        this.FRIDAY_CHOGHADIYA.add("Labh");
        this.FRIDAY_CHOGHADIYA.add("Amrit");
        this.FRIDAY_CHOGHADIYA.add("Kaal");
        this.FRIDAY_CHOGHADIYA.add("Shubh");
        this.FRIDAY_CHOGHADIYA.add("Rog");
        this.FRIDAY_CHOGHADIYA.add("Udveg");
        this.FRIDAY_CHOGHADIYA.add("Chal");
        this.FRIDAY_CHOGHADIYA.add("Rog");
        this.FRIDAY_CHOGHADIYA.add("Kaal");
        this.FRIDAY_CHOGHADIYA.add("Labh");
        this.FRIDAY_CHOGHADIYA.add("Udveg");
        this.FRIDAY_CHOGHADIYA.add("Shubh");
        this.FRIDAY_CHOGHADIYA.add("Amrit");
        this.FRIDAY_CHOGHADIYA.add("Chal");
        this.FRIDAY_CHOGHADIYA.add("Rog");
        this.SATURDAY_CHOGHADIYA.add("Kaal");
        this.SATURDAY_CHOGHADIYA.add("Shubh");
        this.SATURDAY_CHOGHADIYA.add("Rog");
        this.SATURDAY_CHOGHADIYA.add("Udveg");
        this.SATURDAY_CHOGHADIYA.add("Chal");
        this.SATURDAY_CHOGHADIYA.add("Labh");
        this.SATURDAY_CHOGHADIYA.add("Amrit");
        this.SATURDAY_CHOGHADIYA.add("Kaal");
        this.SATURDAY_CHOGHADIYA.add("Labh");
        this.SATURDAY_CHOGHADIYA.add("Udveg");
        this.SATURDAY_CHOGHADIYA.add("Shubh");
        this.SATURDAY_CHOGHADIYA.add("Amrit");
        this.SATURDAY_CHOGHADIYA.add("Chal");
        this.SATURDAY_CHOGHADIYA.add("Rog");
        this.SATURDAY_CHOGHADIYA.add("Kaal");
        this.SATURDAY_CHOGHADIYA.add("Labh");
        // Each tithi entry is a "yyyy-MM-dd" key, a comma, then a space-separated month name, half
        // (Sud or Vad) and number. manageDataWithArray finds the entry by its key, splits on the
        // comma and reads the first three words after it. Text after an underscore would be taken
        // as an event name.
        this.TITHI_JAN.add("2020-01-01,Posh Sud 6");
        this.TITHI_JAN.add("2020-01-02,Posh Sud 7");
        this.TITHI_JAN.add("2020-01-03,Posh Sud 8");
        this.TITHI_JAN.add("2020-01-04,Posh Sud 9");
        this.TITHI_JAN.add("2020-01-05,Posh Sud 10");
        this.TITHI_JAN.add("2020-01-06,Posh Sud 11");
        this.TITHI_JAN.add("2020-01-07,Posh Sud 12");
        this.TITHI_JAN.add("2020-01-08,Posh Sud 13");
        this.TITHI_JAN.add("2020-01-09,Posh Sud 14");
        this.TITHI_JAN.add("2020-01-10,Posh Sud 15");
        this.TITHI_JAN.add("2020-01-11,Posh Vad 1");
        this.TITHI_JAN.add("2020-01-12,Posh Vad 2");
        this.TITHI_JAN.add("2020-01-13,Posh Vad 3");
        this.TITHI_JAN.add("2020-01-14,Posh Vad 4");
        this.TITHI_JAN.add("2020-01-15,Posh Sud 5");
        this.TITHI_JAN.add("2020-01-16,Posh Sud 6");
        this.TITHI_JAN.add("2020-01-17,Posh Vad 8");
        this.TITHI_JAN.add("2020-01-18,Posh Sud 9");
        this.TITHI_JAN.add("2020-01-19,Posh Sud 10");
        this.TITHI_JAN.add("2020-01-20,Posh Sud 11");
        this.TITHI_JAN.add("2020-01-21,Posh Sud 12");
        this.TITHI_JAN.add("2020-01-22,Posh Vad 13");
        this.TITHI_JAN.add("2020-01-23,Posh Vad 14");
        this.TITHI_JAN.add("2020-01-24,Posh Vad 15");
        this.TITHI_JAN.add("2020-01-25,Maha Sud 1");
        this.TITHI_JAN.add("2020-01-26,Maha Sud 2");
        this.TITHI_JAN.add("2020-01-27,Maha Sud 3");
        // Two neighbouring days may carry the same tithi text, and a number may be skipped between
        // days. The lookup reads each day's entry on its own, so neither case needs special
        // handling.
        this.TITHI_JAN.add("2020-01-28,Maha Sud 3");
        this.TITHI_JAN.add("2020-01-29,Maha Sud 4");
        this.TITHI_JAN.add("2020-01-30,Maha Sud 5");
        this.TITHI_JAN.add("2020-01-31,Maha Sud 6");
        this.TITHI_FEB.add("2020-02-01,Maha Sud 7");
        this.TITHI_FEB.add("2020-02-02,Maha Sud 8");
        this.TITHI_FEB.add("2020-02-03,Maha Sud 9");
        this.TITHI_FEB.add("2020-02-04,Maha Sud 10");
        this.TITHI_FEB.add("2020-02-05,Maha Sud 11");
        this.TITHI_FEB.add("2020-02-06,Maha Sud 12");
        this.TITHI_FEB.add("2020-02-07,Maha Sud 13");
        this.TITHI_FEB.add("2020-02-08,Maha Sud 14");
        this.TITHI_FEB.add("2020-02-09,Maha Sud 15");
        this.TITHI_FEB.add("2020-02-10,Maha Vad 2");
        this.TITHI_FEB.add("2020-02-11,Maha Vad 3");
        this.TITHI_FEB.add("2020-02-12,Maha Vad 4");
        this.TITHI_FEB.add("2020-02-13,Maha Vad 5");
        this.TITHI_FEB.add("2020-02-14,Maha Vad 6");
        this.TITHI_FEB.add("2020-02-15,Maha Vad 7");
        this.TITHI_FEB.add("2020-02-16,Maha Vad 8");
        this.TITHI_FEB.add("2020-02-17,Maha Vad 9");
        this.TITHI_FEB.add("2020-02-18,Maha Vad 10");
        this.TITHI_FEB.add("2020-02-19,Maha Vad 11");
        this.TITHI_FEB.add("2020-02-20,Maha Vad 12");
        this.TITHI_FEB.add("2020-02-21,Maha Vad 13");
        this.TITHI_FEB.add("2020-02-22,Maha Vad 14");
        this.TITHI_FEB.add("2020-02-23,Maha Vad 15");
        this.TITHI_FEB.add("2020-02-24,Fagan Sud 1");
        this.TITHI_FEB.add("2020-02-25,Fagan Sud 2");
        this.TITHI_FEB.add("2020-02-26,Fagan Sud 3");
        this.TITHI_FEB.add("2020-02-27,Fagan Sud 4");
        this.TITHI_FEB.add("2020-02-28,Fagan Sud 4");
        this.TITHI_FEB.add("2020-02-29,Fagan Sud 5");
        this.TITHI_MAR.add("2020-03-01,Fagan Sud 6");
        this.TITHI_MAR.add("2020-03-02,Fagan Sud 7");
        this.TITHI_MAR.add("2020-03-03,Fagan Sud 8");
        this.TITHI_MAR.add("2020-03-04,Fagan Sud 9");
        this.TITHI_MAR.add("2020-03-05,Fagan Sud 10");
        this.TITHI_MAR.add("2020-03-06,Fagan Sud 11");
        this.TITHI_MAR.add("2020-03-07,Fagan Sud 12");
        this.TITHI_MAR.add("2020-03-08,Fagan Sud 14");
        this.TITHI_MAR.add("2020-03-09,Fagan Sud 15");
        this.TITHI_MAR.add("2020-03-10,Fagan Vad 1");
        this.TITHI_MAR.add("2020-03-11,Fagan Vad 2");
        this.TITHI_MAR.add("2020-03-12,Fagan Vad 3");
        this.TITHI_MAR.add("2020-03-13,Fagan Vad 5");
        this.TITHI_MAR.add("2020-03-14,Fagan Vad 6");
        this.TITHI_MAR.add("2020-03-15,Fagan Vad 7");
        this.TITHI_MAR.add("2020-03-16,Fagan Vad 8");
        this.TITHI_MAR.add("2020-03-17,Fagan Vad 9");
        this.TITHI_MAR.add("2020-03-18,Fagan Vad 10");
        this.TITHI_MAR.add("2020-03-19,Fagan Vad 11");
        this.TITHI_MAR.add("2020-03-20,Fagan Vad 12");
        this.TITHI_MAR.add("2020-03-21,Fagan Vad 12");
        this.TITHI_MAR.add("2020-03-22,Fagan Vad 13");
        this.TITHI_MAR.add("2020-03-23,Fagan Vad 14");
        this.TITHI_MAR.add("2020-03-24,Fagan Vad 15");
        this.TITHI_MAR.add("2020-03-25,Chaitra Sud 1");
        this.TITHI_MAR.add("2020-03-26,Chaitra Sud 2");
        this.TITHI_MAR.add("2020-03-27,Chaitra Sud 3");
        this.TITHI_MAR.add("2020-03-28,Chaitra Sud 4");
        this.TITHI_MAR.add("2020-03-29,Chaitra Sud 5");
        this.TITHI_MAR.add("2020-03-30,Chaitra Sud 6");
        this.TITHI_MAR.add("2020-03-31,Chaitra Sud 7");
        this.TITHI_APR.add("2020-04-01,Chaitra Sud 8");
        this.TITHI_APR.add("2020-04-02,Chaitra Sud 9");
        this.TITHI_APR.add("2020-04-03,Chaitra Sud 10");
        this.TITHI_APR.add("2020-04-04,Chaitra Sud 11");
        this.TITHI_APR.add("2020-04-05,Chaitra Sud 12");
        this.TITHI_APR.add("2020-04-06,Chaitra Sud 13");
        this.TITHI_APR.add("2020-04-07,Chaitra Sud 14");
        this.TITHI_APR.add("2020-04-08,Chaitra Sud 15");
        this.TITHI_APR.add("2020-04-09,Chaitra Vad 2");
        this.TITHI_APR.add("2020-04-10,Chaitra Vad 3");
        this.TITHI_APR.add("2020-04-11,Chaitra Vad 4");
        this.TITHI_APR.add("2020-04-12,Chaitra Vad 5");
        this.TITHI_APR.add("2020-04-13,Chaitra Vad 6");
        this.TITHI_APR.add("2020-04-14,Chaitra Vad 7");
        this.TITHI_APR.add("2020-04-15,Chaitra Vad 8");
        this.TITHI_APR.add("2020-04-16,Chaitra Vad 9");
        this.TITHI_APR.add("2020-04-17,Chaitra Vad 10");
        this.TITHI_APR.add("2020-04-18,Chaitra Vad 11");
        this.TITHI_APR.add("2020-04-19,Chaitra Vad 12");
        this.TITHI_APR.add("2020-04-20,Chaitra Vad 13");
        this.TITHI_APR.add("2020-04-21,Chaitra Vad 13");
        this.TITHI_APR.add("2020-04-22,Chaitra Vad 14");
        this.TITHI_APR.add("2020-04-23,Chaitra Vad 15");
        this.TITHI_APR.add("2020-04-24,Vaishakh Sud 1");
        this.TITHI_APR.add("2020-04-25,Vaishakh Sud 2");
        this.TITHI_APR.add("2020-04-26,Vaishakh Sud 3");
        this.TITHI_APR.add("2020-04-27,Vaishakh Sud 4");
        this.TITHI_APR.add("2020-04-28,Vaishakh Sud 5");
        this.TITHI_APR.add("2020-04-29,Vaishakh Sud 6");
        this.TITHI_APR.add("2020-04-30,Vaishakh Sud 7");
        this.TITHI_MAY.add("2020-05-01,Vaishakh Sud 8");
        this.TITHI_MAY.add("2020-05-02,Vaishakh Sud 9");
        this.TITHI_MAY.add("2020-05-03,Vaishakh Sud 10");
        this.TITHI_MAY.add("2020-05-04,Vaishakh Sud 11");
        this.TITHI_MAY.add("2020-05-05,Vaishakh Sud 13");
        this.TITHI_MAY.add("2020-05-06,Vaishakh Sud 14");
        this.TITHI_MAY.add("2020-05-07,Vaishakh Sud 15");
        this.TITHI_MAY.add("2020-05-08,Vaishakh Vad 1");
        this.TITHI_MAY.add("2020-05-09,Vaishakh Vad 2");
        this.TITHI_MAY.add("2020-05-10,Vaishakh Vad 3");
        this.TITHI_MAY.add("2020-05-11,Vaishakh Vad 5");
        this.TITHI_MAY.add("2020-05-12,Vaishakh Vad 6");
        this.TITHI_MAY.add("2020-05-13,Vaishakh Vad 7");
        this.TITHI_MAY.add("2020-05-14,Vaishakh Vad 7");
        this.TITHI_MAY.add("2020-05-15,Vaishakh Vad 8");
        this.TITHI_MAY.add("2020-05-16,Vaishakh Vad 9");
        this.TITHI_MAY.add("2020-05-17,Vaishakh Vad 10");
        this.TITHI_MAY.add("2020-05-18,Vaishakh Vad 11");
        this.TITHI_MAY.add("2020-05-19,Vaishakh Vad 12");
        this.TITHI_MAY.add("2020-05-20,Vaishakh Vad 13");
        this.TITHI_MAY.add("2020-05-21,Vaishakh Vad 14");
        this.TITHI_MAY.add("2020-05-22,Vaishakh Vad 15");
        this.TITHI_MAY.add("2020-05-23,Jeth Sud 1");
        this.TITHI_MAY.add("2020-05-24,Jeth Sud 2");
        this.TITHI_MAY.add("2020-05-25,Jeth Sud 3");
        this.TITHI_MAY.add("2020-05-26,Jeth Sud 4");
        this.TITHI_MAY.add("2020-05-27,Jeth Sud 5");
        this.TITHI_MAY.add("2020-05-28,Jeth Sud 6");
        this.TITHI_MAY.add("2020-05-29,Jeth Sud 7");
        this.TITHI_MAY.add("2020-05-30,Jeth Sud 8");
        this.TITHI_MAY.add("2020-05-31,Jeth Sud 9");
        this.TITHI_JUN.add("2020-06-01,Jeth Sud 10");
        this.TITHI_JUN.add("2020-06-02,Jeth Sud 11");
        this.TITHI_JUN.add("2020-06-03,Jeth Sud 12");
        this.TITHI_JUN.add("2020-06-04,Jeth Sud 14");
        this.TITHI_JUN.add("2020-06-05,Jeth Sud 15");
        this.TITHI_JUN.add("2020-06-06,Jeth Vad 1");
        this.TITHI_JUN.add("2020-06-07,Jeth Vad 2");
        this.TITHI_JUN.add("2020-06-08,Jeth Vad 3");
        this.TITHI_JUN.add("2020-06-09,Jeth Vad 4");
        this.TITHI_JUN.add("2020-06-10,Jeth Vad 5");
        this.TITHI_JUN.add("2020-06-11,Jeth Vad 6");
        this.TITHI_JUN.add("2020-06-12,Jeth Vad 7");
        this.TITHI_JUN.add("2020-06-13,Jeth Vad 8");
        this.TITHI_JUN.add("2020-06-14,Jeth Vad 9");
        this.TITHI_JUN.add("2020-06-15,Jeth Vad 10");
        this.TITHI_JUN.add("2020-06-16,Jeth Vad 10");
        this.TITHI_JUN.add("2020-06-17,Jeth Vad 11");
        this.TITHI_JUN.add("2020-06-18,Jeth Vad 12");
        this.TITHI_JUN.add("2020-06-19,Jeth Vad 13");
        this.TITHI_JUN.add("2020-06-20,Jeth Vad 14");
        this.TITHI_JUN.add("2020-06-21,Jeth Vad 15");
        this.TITHI_JUN.add("2020-06-22,Ashadh Sud 1");
        this.TITHI_JUN.add("2020-06-23,Ashadh Sud 2");
        this.TITHI_JUN.add("2020-06-24,Ashadh Sud 3");
        this.TITHI_JUN.add("2020-06-25,Ashadh Sud 4");
        this.TITHI_JUN.add("2020-06-26,Ashadh Sud 5");
        this.TITHI_JUN.add("2020-06-27,Ashadh Sud 7");
        this.TITHI_JUN.add("2020-06-28,Ashadh Sud 8");
        this.TITHI_JUN.add("2020-06-29,Ashadh Sud 9");
        this.TITHI_JUN.add("2020-06-30,Ashadh Sud 10");
        this.TITHI_JUL.add("2020-07-01,Ashadh Sud 11");
        this.TITHI_JUL.add("2020-07-02,Ashadh Sud 12");
        this.TITHI_JUL.add("2020-07-03,Ashadh Sud 13");
        this.TITHI_JUL.add("2020-07-04,Ashadh Sud 14");
        this.TITHI_JUL.add("2020-07-05,Ashadh Sud 15");
        this.TITHI_JUL.add("2020-07-06,Ashadh Vad 1");
        this.TITHI_JUL.add("2020-07-07,Ashadh Vad 2");
        this.TITHI_JUL.add("2020-07-08,Ashadh Vad 3");
        this.TITHI_JUL.add("2020-07-09,Ashadh Vad 4");
        this.TITHI_JUL.add("2020-07-10,Ashadh Vad 5");
        this.TITHI_JUL.add("2020-07-11,Ashadh Vad 6");
        this.TITHI_JUL.add("2020-07-12,Ashadh Vad 7");
        this.TITHI_JUL.add("2020-07-13,Ashadh Vad 8");
        this.TITHI_JUL.add("2020-07-14,Ashadh Vad 9");
        this.TITHI_JUL.add("2020-07-15,Ashadh Vad 10");
        this.TITHI_JUL.add("2020-07-16,Ashadh Vad 11");
        this.TITHI_JUL.add("2020-07-17,Ashadh Vad 12");
        this.TITHI_JUL.add("2020-07-18,Ashadh Vad 13");
        this.TITHI_JUL.add("2020-07-19,Ashadh Vad 14");
        this.TITHI_JUL.add("2020-07-20,Ashadh Vad 15");
        this.TITHI_JUL.add("2020-07-21,Shravan Sud 1");
        this.TITHI_JUL.add("2020-07-22,Shravan Sud 2");
        this.TITHI_JUL.add("2020-07-23,Shravan Sud 3");
        this.TITHI_JUL.add("2020-07-24,Shravan Sud 4");
        this.TITHI_JUL.add("2020-07-25,Shravan Sud 5");
        this.TITHI_JUL.add("2020-07-26,Shravan Sud 6");
        this.TITHI_JUL.add("2020-07-27,Shravan Sud 8");
        this.TITHI_JUL.add("2020-07-28,Shravan Sud 9");
        this.TITHI_JUL.add("2020-07-29,Shravan Sud 10");
        this.TITHI_JUL.add("2020-07-30,Shravan Sud 11");
        this.TITHI_JUL.add("2020-07-31,Shravan Sud 12");
        this.TITHI_AUG.add("2020-08-01,Shravan Sud 13");
        this.TITHI_AUG.add("2020-08-02,Shravan Sud 14");
        this.TITHI_AUG.add("2020-08-03,Shravan Sud 15");
        this.TITHI_AUG.add("2020-08-04,Shravan Vad 1");
        this.TITHI_AUG.add("2020-08-05,Shravan Vad 2");
        this.TITHI_AUG.add("2020-08-06,Shravan Vad 3");
        this.TITHI_AUG.add("2020-08-07,Shravan Vad 4");
        this.TITHI_AUG.add("2020-08-08,Shravan Vad 5");
        this.TITHI_AUG.add("2020-08-09,Shravan Vad 6");
        this.TITHI_AUG.add("2020-08-10,Shravan Vad 6");
        this.TITHI_AUG.add("2020-08-11,Shravan Vad 7");
        this.TITHI_AUG.add("2020-08-12,Shravan Vad 8");
        this.TITHI_AUG.add("2020-08-13,Shravan Vad 9");
        this.TITHI_AUG.add("2020-08-14,Shravan Vad 10");
        this.TITHI_AUG.add("2020-08-15,Shravan Vad 11");
        this.TITHI_AUG.add("2020-08-16,Shravan Vad 12");
        this.TITHI_AUG.add("2020-08-17,Shravan Vad 13");
        this.TITHI_AUG.add("2020-08-18,Shravan Vad 14");
        this.TITHI_AUG.add("2020-08-19,Shravan Vad 15");
        this.TITHI_AUG.add("2020-08-20,Bhadarvo Sud 2");
        this.TITHI_AUG.add("2020-08-21,Bhadarvo Sud 3");
        this.TITHI_AUG.add("2020-08-22,Bhadarvo Sud 4");
        this.TITHI_AUG.add("2020-08-23,Bhadarvo Sud 5");
        this.TITHI_AUG.add("2020-08-24,Bhadarvo Sud 6");
        this.TITHI_AUG.add("2020-08-25,Bhadarvo Sud 7");
        this.TITHI_AUG.add("2020-08-26,Bhadarvo Sud 8");
        this.TITHI_AUG.add("2020-08-27,Bhadarvo Sud 9");
        this.TITHI_AUG.add("2020-08-28,Bhadarvo Sud 10");
        this.TITHI_AUG.add("2020-08-29,Bhadarvo Sud 11");
        this.TITHI_AUG.add("2020-08-30,Bhadarvo Sud 12");
        this.TITHI_AUG.add("2020-08-31,Bhadarvo Sud 13");
        this.TITHI_SEP.add("2020-09-01,Bhadarvo Sud 14");
        this.TITHI_SEP.add("2020-09-02,Bhadarvo Sud 15");
        this.TITHI_SEP.add("2020-09-03,Bhadarvo Vad 1");
        this.TITHI_SEP.add("2020-09-04,Bhadarvo Vad 2");
        this.TITHI_SEP.add("2020-09-05,Bhadarvo Vad 3");
        this.TITHI_SEP.add("2020-09-06,Bhadarvo Vad 4");
        this.TITHI_SEP.add("2020-09-07,Bhadarvo Vad 5");
        this.TITHI_SEP.add("2020-09-08,Bhadarvo Vad 6");
        this.TITHI_SEP.add("2020-09-09,Bhadarvo Vad 7");
        this.TITHI_SEP.add("2020-09-10,Bhadarvo Vad 8");
        this.TITHI_SEP.add("2020-09-11,Bhadarvo Vad 9");
        this.TITHI_SEP.add("2020-09-12,Bhadarvo Vad 10");
        this.TITHI_SEP.add("2020-09-13,Bhadarvo Vad 11");
        this.TITHI_SEP.add("2020-09-14,Bhadarvo Vad 12");
        this.TITHI_SEP.add("2020-09-15,Bhadarvo Vad 13");
        this.TITHI_SEP.add("2020-09-16,Bhadarvo Vad 14");
        this.TITHI_SEP.add("2020-09-17,Bhadarvo Vad 15");
        this.TITHI_SEP.add("2020-09-18,Adhik Aaso Sud 1");
        this.TITHI_SEP.add("2020-09-19,Adhik Aaso Sud 2");
        this.TITHI_SEP.add("2020-09-20,Adhik Aaso Sud 4");
        this.TITHI_SEP.add("2020-09-21,Adhik Aaso Sud 5");
        this.TITHI_SEP.add("2020-09-22,Adhik Aaso Sud 6");
        this.TITHI_SEP.add("2020-09-23,Adhik Aaso Sud 7");
        this.TITHI_SEP.add("2020-09-24,Adhik Aaso Sud 8");
        this.TITHI_SEP.add("2020-09-25,Adhik Aaso Sud 9");
        this.TITHI_SEP.add("2020-09-26,Adhik Aaso Sud 10");
        this.TITHI_SEP.add("2020-09-27,Adhik Aaso Sud 11");
        this.TITHI_SEP.add("2020-09-28,Adhik Aaso Sud 12");
        this.TITHI_SEP.add("2020-09-29,Adhik Aaso Sud 13");
        this.TITHI_SEP.add("2020-09-30,Adhik Aaso Sud 14");
        this.TITHI_OCT.add("2020-10-01,Adhik Aaso Sud 15");
        this.TITHI_OCT.add("2020-10-02,Adhik Aaso Vad 1");
        this.TITHI_OCT.add("2020-10-03,Adhik Aaso Vad 1");
        this.TITHI_OCT.add("2020-10-04,Adhik Aaso Vad 2");
        this.TITHI_OCT.add("2020-10-05,Adhik Aaso Vad 3");
        this.TITHI_OCT.add("2020-10-06,Adhik Aaso Vad 4");
        this.TITHI_OCT.add("2020-10-07,Adhik Aaso Vad 5");
        this.TITHI_OCT.add("2020-10-08,Adhik Aaso Vad 6");
        this.TITHI_OCT.add("2020-10-09,Adhik Aaso Vad 7");
        this.TITHI_OCT.add("2020-10-10,Adhik Aaso Vad 8");
        this.TITHI_OCT.add("2020-10-11,Adhik Aaso Vad 9");
        this.TITHI_OCT.add("2020-10-12,Adhik Aaso Vad 10");
        this.TITHI_OCT.add("2020-10-13,Adhik Aaso Vad 11");
        this.TITHI_OCT.add("2020-10-14,Adhik Aaso Vad 12");
        this.TITHI_OCT.add("2020-10-15,Adhik Aaso Vad 14");
        this.TITHI_OCT.add("2020-10-16,Adhik Aaso Vad 15");
        this.TITHI_OCT.add("2020-10-17,Aaso Sud 1");
        this.TITHI_OCT.add("2020-10-18,Aaso Sud 2");
        this.TITHI_OCT.add("2020-10-19,Aaso Sud 3");
        this.TITHI_OCT.add("2020-10-20,Aaso Sud 4");
        this.TITHI_OCT.add("2020-10-21,Aaso Sud 5");
        this.TITHI_OCT.add("2020-10-22,Aaso Sud 6");
        this.TITHI_OCT.add("2020-10-23,Aaso Sud 7");
        this.TITHI_OCT.add("2020-10-24,Aaso Sud 8");
        this.TITHI_OCT.add("2020-10-25,Aaso Sud 9");
        this.TITHI_OCT.add("2020-10-26,Aaso Sud 10");
        this.TITHI_OCT.add("2020-10-27,Aaso Sud 11");
        this.TITHI_OCT.add("2020-10-28,Aaso Sud 12");
        this.TITHI_OCT.add("2020-10-29,Aaso Sud 13");
        this.TITHI_OCT.add("2020-10-30,Aaso Sud 14");
        this.TITHI_OCT.add("2020-10-31,Aaso Sud 15");
        this.TITHI_NOV.add("2020-11-01,Aaso Vad 1");
        this.TITHI_NOV.add("2020-11-02,Aaso Vad 2");
        this.TITHI_NOV.add("2020-11-03,Aaso Vad 3");
        this.TITHI_NOV.add("2020-11-04,Aaso Vad 4");
        this.TITHI_NOV.add("2020-11-05,Aaso Vad 5");
        this.TITHI_NOV.add("2020-11-06,Aaso Vad 6");
        this.TITHI_NOV.add("2020-11-07,Aaso Vad 6");
        this.TITHI_NOV.add("2020-11-08,Aaso Vad 7");
        this.TITHI_NOV.add("2020-11-09,Aaso Vad 8");
        this.TITHI_NOV.add("2020-11-10,Aaso Vad 10");
        this.TITHI_NOV.add("2020-11-11,Aaso Vad 11");
        this.TITHI_NOV.add("2020-11-12,Aaso Vad 12");
        this.TITHI_NOV.add("2020-11-13,Aaso Vad 13");
        this.TITHI_NOV.add("2020-11-14,Aaso Vad 14");
        this.TITHI_NOV.add("2020-11-15,Aaso Vad 15");
        this.TITHI_NOV.add("2020-11-16,Kartak Sud 2");
        this.TITHI_NOV.add("2020-11-17,Kartak Sud 3");
        this.TITHI_NOV.add("2020-11-18,Kartak Sud 4");
        this.TITHI_NOV.add("2020-11-19,Kartak Sud 5");
        this.TITHI_NOV.add("2020-11-20,Kartak Sud 6");
        this.TITHI_NOV.add("2020-11-21,Kartak Sud 7");
        this.TITHI_NOV.add("2020-11-22,Kartak Sud 8");
        this.TITHI_NOV.add("2020-11-23,Kartak Sud 9");
        this.TITHI_NOV.add("2020-11-24,Kartak Sud 10");
        this.TITHI_NOV.add("2020-11-25,Kartak Sud 11");
        this.TITHI_NOV.add("2020-11-26,Kartak Sud 12");
        this.TITHI_NOV.add("2020-11-27,Kartak Sud 12");
        this.TITHI_NOV.add("2020-11-28,Kartak Sud 13");
        this.TITHI_NOV.add("2020-11-29,Kartak Sud 14");
        this.TITHI_NOV.add("2020-11-30,Kartak Sud 15");
        // A date beyond the last key of a table, or from a year the keys do not contain, matches
        // no entry. manageDataWithArray then leaves txtDate as it was.
        this.TITHI_DEC.add("2020-12-01,Kartak Vad 1");
        this.TITHI_DEC.add("2020-12-02,Kartak Vad 2");
        this.TITHI_DEC.add("2020-12-03,Kartak Vad 3");
        this.TITHI_DEC.add("2020-12-04,Kartak Vad 4");
        this.TITHI_DEC.add("2020-12-05,Kartak Vad 5");
        this.TITHI_DEC.add("2020-12-06,Kartak Vad 6");
        this.TITHI_DEC.add("2020-12-07,Kartak Vad 7");
        this.TITHI_DEC.add("2020-12-08,Kartak Vad 8");
        this.TITHI_DEC.add("2020-12-09,Kartak Vad 9");
        this.TITHI_DEC.add("2020-12-10,Kartak Vad 10");
        this.TITHI_DEC.add("2020-12-11,Kartak Vad 11");
        this.TITHI_DEC.add("2020-12-12,Kartak Vad 13");
        this.TITHI_DEC.add("2020-12-13,Kartak Vad 14");
        this.TITHI_DEC.add("2020-12-14,Kartak Vad 15");
        this.TITHI_DEC.add("2020-12-15,Maghshar Sud 1");
        this.TITHI_DEC.add("2020-12-16,Maghshar Sud 2");
        this.TITHI_DEC.add("2020-12-17,Maghshar Sud 3");
        this.TITHI_DEC.add("2020-12-18,Maghshar Sud 4");
        this.TITHI_DEC.add("2020-12-19,Maghshar Sud 5");
        this.TITHI_DEC.add("2020-12-20,Maghshar Sud 6");
        this.TITHI_DEC.add("2020-12-21,Maghshar Sud 7");
        this.TITHI_DEC.add("2020-12-22,Maghshar Sud 8");
        this.TITHI_DEC.add("2020-12-23,Maghshar Sud 9");
        this.TITHI_DEC.add("2020-12-24,Maghshar Sud 10");
        this.TITHI_DEC.add("2020-12-25,Maghshar Sud 11");
        this.TITHI_DEC.add("2020-12-26,Maghshar Sud 12");
        this.TITHI_DEC.add("2020-12-27,Maghshar Sud 13");
        this.TITHI_DEC.add("2020-12-28,Maghshar Sud 14");
        this.TITHI_DEC.add("2020-12-29,Maghshar Sud 14");
        this.TITHI_DEC.add("2020-12-30,Maghshar Sud 15");
        this.TITHI_DEC.add("2020-12-31,Maghshar Vad 1");
    }

    /**
     * Binds every view, shows today's month name and choghadiya, and wires the month arrows and
     * swipe handling. onActivityResult calls it again after a city is picked: it rebinds the same
     * views, resets CURRENT_MONTH_STATE to the device month and reloads today, but leaves
     * is_come_first as it was.
     */
    private void initialControl() {
        // Every lookup below assumes the panchang_date_activity layout that onCreate set, so this
        // method must run after setContentView.
        this.calendarView = (Ranger) findViewById(R.id.styled_ranger);
        this.scrollPanchang = (ScrollView) findViewById(R.id.scrollPanchang);
        this.imgPreMonth = (ImageView) findViewById(R.id.imgPreMonth);
        this.imgNxtMonth = (ImageView) findViewById(R.id.imgNxtMonth);
        this.txtMonthName = (TextView) findViewById(R.id.txtMonthName);
        this.txtDate = (TextView) findViewById(R.id.txtDate);
        this.txtLocation = (TextView) findViewById(R.id.txtLocation);
        this.txtNoInternet = (TextView) findViewById(R.id.txtNoInternet);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.txtYear = (TextView) findViewById(R.id.txtYear);
        this.txtSunrise = (TextView) findViewById(R.id.txtSunrise);
        this.txtSunset = (TextView) findViewById(R.id.txtSunset);
        this.txtNavkarshi = (TextView) findViewById(R.id.txtNavkarshi);
        this.txtPorasi = (TextView) findViewById(R.id.txtPorasi);
        this.txtSadhPorasi = (TextView) findViewById(R.id.txtSadhPorasi);
        this.txtPurimadhh = (TextView) findViewById(R.id.txtPurimadhh);
        this.txtAvadhh = (TextView) findViewById(R.id.txtAvadhh);
        this.txtChauvihar = (TextView) findViewById(R.id.txtChauvihar);
        this.txtTithi = (TextView) findViewById(R.id.txtTithi);
        this.txtEventHeader = (TextView) findViewById(R.id.txtEventHeader);
        this.txtPanchangSetting = (TextView) findViewById(R.id.txtPanchangSetting);
        this.txtDayChoghadiya1 = (TextView) findViewById(R.id.txtDayChoghadiya1);
        this.txtDayChoghadiya2 = (TextView) findViewById(R.id.txtDayChoghadiya2);
        this.txtDayChoghadiya3 = (TextView) findViewById(R.id.txtDayChoghadiya3);
        this.txtDayChoghadiya4 = (TextView) findViewById(R.id.txtDayChoghadiya4);
        this.txtDayChoghadiya5 = (TextView) findViewById(R.id.txtDayChoghadiya5);
        this.txtDayChoghadiya6 = (TextView) findViewById(R.id.txtDayChoghadiya6);
        this.txtDayChoghadiya7 = (TextView) findViewById(R.id.txtDayChoghadiya7);
        this.txtDayChoghadiya8 = (TextView) findViewById(R.id.txtDayChoghadiya8);
        this.txtNightChoghadiya1 = (TextView) findViewById(R.id.txtNightChoghadiya1);
        this.txtNightChoghadiya2 = (TextView) findViewById(R.id.txtNightChoghadiya2);
        this.txtNightChoghadiya3 = (TextView) findViewById(R.id.txtNightChoghadiya3);
        this.txtNightChoghadiya4 = (TextView) findViewById(R.id.txtNightChoghadiya4);
        this.txtNightChoghadiya5 = (TextView) findViewById(R.id.txtNightChoghadiya5);
        this.txtNightChoghadiya6 = (TextView) findViewById(R.id.txtNightChoghadiya6);
        this.txtNightChoghadiya7 = (TextView) findViewById(R.id.txtNightChoghadiya7);
        this.txtNightChoghadiya8 = (TextView) findViewById(R.id.txtNightChoghadiya8);
        // Taken from the device clock, so the first tithi table and date key both match today's
        // month.
        this.CURRENT_MONTH_STATE = getCurrentMonth();
        // One pattern yields the English weekday, a comma, then month name and year. A single
        // split therefore gives the weekday for setChoghadiya and the header text, upper-cased in
        // Locale.US, e.g. "Friday,July " plus the year gives "Friday" and "JULY " plus the year.
        String[] parts = new SimpleDateFormat("EEEE,MMMM yyyy", Locale.US).format(new Date()).split(",");
        String weekday = parts[0];
        this.txtMonthName.setText(parts[1].toUpperCase(Locale.US));
        // First load: today's weekday and today's "yyyy-MM-dd" key start the sunrise request and
        // the tithi lookup.
        setChoghadiya(weekday, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Taps on a day in the strip reach setChoghadiya only through the listener registered
        // here.
        setCalendarView();
        this.imgPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts from the strip's selected month minus one. Every later tap
                // decrements CURRENT_MONTH_STATE.
                if (PanchangDateActivity.this.is_come_first) {
                    PanchangDateActivity.this.is_come_first = false;
                    int selectedMonth = PanchangDateActivity.this.calendarView.getSelectedMonth();
                    PanchangDateActivity.this.CURRENT_MONTH_STATE = selectedMonth - 1;
                } else {
                    PanchangDateActivity.this.CURRENT_MONTH_STATE--;
                }
                // Month 0 means a step back past January. The handler shows a toast, restores 1
                // and returns without touching the strip, so a previous tap while on January
                // leaves January shown.
                if (PanchangDateActivity.this.CURRENT_MONTH_STATE == 0) {
                    PanchangDateActivity.this.preToast("This Panchang is only for " + PanchangDateActivity.this.getCurrrentYear());
                    PanchangDateActivity.this.CURRENT_MONTH_STATE = 1;
                    return;
                }
                // The strip is rebuilt for the new month: removeMainView, then a range from day 1
                // to the month's length, then day 1 selected with the 200L argument. Example:
                // moving to month 2 in a leap year sets the range 1 to 29.
                PanchangDateActivity.this.calendarView.removeMainView();
                int monthDaysFromMonth = PanchangDateActivity.this.getMonthDaysFromMonth(PanchangDateActivity.this.CURRENT_MONTH_STATE);
                StringBuilder sb = new StringBuilder();
                sb.append(PanchangDateActivity.this.getMonthName(PanchangDateActivity.this.CURRENT_MONTH_STATE).toUpperCase(Locale.US));
                sb.append(" ");
                sb.append(PanchangDateActivity.this.getCurrrentYear());
                PanchangDateActivity.this.txtMonthName.setText(sb.toString());
                // Both ends of the range use the device's current year and CURRENT_MONTH_STATE, so
                // the arrows move only between the months of that year.
                PanchangDateActivity.this.calendarView.setStartAndEndDateWithParts(Integer.parseInt(PanchangDateActivity.this.getCurrrentYear()), PanchangDateActivity.this.CURRENT_MONTH_STATE, 1, Integer.parseInt(PanchangDateActivity.this.getCurrrentYear()), PanchangDateActivity.this.CURRENT_MONTH_STATE, monthDaysFromMonth);
                PanchangDateActivity.this.calendarView.setSelectedDay(1, true, 200L);
            }
        });
        this.imgNxtMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous-month handler. The first tap starts from the strip's
                // selected month plus one, and later taps increment CURRENT_MONTH_STATE.
                if (PanchangDateActivity.this.is_come_first) {
                    PanchangDateActivity.this.is_come_first = false;
                    int selectedMonth = PanchangDateActivity.this.calendarView.getSelectedMonth();
                    PanchangDateActivity.this.CURRENT_MONTH_STATE = selectedMonth + 1;
                } else {
                    PanchangDateActivity.this.CURRENT_MONTH_STATE++;
                }
                // 13 means a step past December. The toast shows, the value returns to 12, and the
                // strip is left as it is.
                if (PanchangDateActivity.this.CURRENT_MONTH_STATE == 13) {
                    PanchangDateActivity.this.preToast("This Panchang is only for " + PanchangDateActivity.this.getCurrrentYear());
                    PanchangDateActivity.this.CURRENT_MONTH_STATE = 12;
                    return;
                }
                // Same rebuild as the previous-month handler: range from day 1 to
                // getMonthDaysFromMonth(CURRENT_MONTH_STATE), then day 1 selected.
                PanchangDateActivity.this.calendarView.removeMainView();
                int monthDaysFromMonth = PanchangDateActivity.this.getMonthDaysFromMonth(PanchangDateActivity.this.CURRENT_MONTH_STATE);
                StringBuilder sb = new StringBuilder();
                sb.append(PanchangDateActivity.this.getMonthName(PanchangDateActivity.this.CURRENT_MONTH_STATE).toUpperCase(Locale.US));
                sb.append(" ");
                sb.append(Integer.parseInt(PanchangDateActivity.this.getCurrrentYear()));
                PanchangDateActivity.this.txtMonthName.setText(sb.toString());
                PanchangDateActivity.this.calendarView.setStartAndEndDateWithParts(Integer.parseInt(PanchangDateActivity.this.getCurrrentYear()), PanchangDateActivity.this.CURRENT_MONTH_STATE, 1, Integer.parseInt(PanchangDateActivity.this.getCurrrentYear()), PanchangDateActivity.this.CURRENT_MONTH_STATE, monthDaysFromMonth);
                PanchangDateActivity.this.calendarView.setSelectedDay(1, true, 200L);
            }
        });
        // Horizontal swipes on the scroll view step the strip's selected day by one, and each step
        // scrolls the content back to the top. Vertical swipes are given empty handlers.
        SwipeEvents.detect(findViewById(R.id.scrollPanchang), new SwipeEvents.SwipeCallback() {
            @Override
            public void onSwipeLeft() {
                // A left swipe moves to the next day unless the selection already equals
                // getCurrentMonthDays, the length of the month the device clock is in. With a
                // 30-day device month, day 30 stays put.
                if (PanchangDateActivity.this.calendarView.getSelectedDay() != PanchangDateActivity.this.getCurrentMonthDays()) {
                    PanchangDateActivity.this.calendarView.setSelectedDay(PanchangDateActivity.this.calendarView.getSelectedDay() + 1, true, 200L);
                    PanchangDateActivity.this.scrollPanchang.scrollTo(0, 0);
                }
            }

            @Override
            public void onSwipeRight() {
                // A right swipe moves to the previous day and stops at day 1; it does not wrap
                // into the previous month.
                if (PanchangDateActivity.this.calendarView.getSelectedDay() != 1) {
                    PanchangDateActivity.this.calendarView.setSelectedDay(PanchangDateActivity.this.calendarView.getSelectedDay() - 1, true, 200L);
                    PanchangDateActivity.this.scrollPanchang.scrollTo(0, 0);
                }
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }
        });
    }

    /**
     * Registers the strip's day-tap listener. The tapped day becomes a "yyyy-MM-dd" key built from
     * the device year, CURRENT_MONTH_STATE and the day. Its weekday is read back from that key,
     * and both go to setChoghadiya.
     */
    private void setCalendarView() {
        this.calendarView.setDayViewOnClickListener(new Ranger.DayViewOnClickListener() {
            @Override
            public void onDaySelected(int day) {
                Date date;
                String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
                String dayText = String.valueOf(day);
                // Zero padding keeps the key in "yyyy-MM-dd" form, which the tithi entries contain
                // verbatim and the sunrise request sends as its date. Day 5 of month 3 gives
                // "-03-05" after the year.
                if (dayText.length() == 1) {
                    dayText = "0" + dayText;
                }
                String monthText = String.valueOf(PanchangDateActivity.this.CURRENT_MONTH_STATE);
                if (monthText.length() == 1) {
                    monthText = "0" + PanchangDateActivity.this.CURRENT_MONTH_STATE;
                }
                String dateText = year + "-" + monthText + "-" + dayText;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    date = simpleDateFormat.parse(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                // "EEEE" with Locale.US yields the English weekday name that setDataView compares
                // after upper-casing.
                String weekday = new SimpleDateFormat("EEEE", Locale.US).format(date);
                PanchangDateActivity.this.setChoghadiya(weekday, dateText);
            }
        });
    }

    /**
     * Loads one day. It resets the scroll position, swaps the date line for the progress bar,
     * fires the sunrise request, then sets the year label and the tithi line. The tithi part runs
     * synchronously while txtDate is hidden, and shows once the response, error or offline path
     * makes txtDate visible again.
     */
    private void setChoghadiya(String DayOfTheWeek, String DATE) {
        this.scrollPanchang.scrollTo(0, 0);
        this.txtDate.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        callSunsetSunriseApi(DayOfTheWeek, DATE);
        Date date = parseDate(DATE);
        if (parseDate("2016-10-30").before(date)) {
            this.txtYear.setText("Vikram Samvat 2077");
        } else {
            this.txtYear.setText("Vikram Samvat 2077");
        }
        // txtTithi starts at "-". manageDataWithArray replaces it only when the matched entry
        // carries an event name.
        this.txtTithi.setText("-");
        // Only a key in the device's current year gets a table lookup. A key from any other year
        // blanks the date text and hides the event line.
        if (DATE.substring(0, 4).equals(getCurrrentYear())) {
            // The table comes from CURRENT_MONTH_STATE, not from DATE's month digits, so a match
            // needs DATE to fall in the month the screen is on. A value outside 1..12 hides the
            // event line.
            int month = this.CURRENT_MONTH_STATE;
            if (month == 1) {
                manageDataWithArray(DATE, this.TITHI_JAN);
            } else if (month == 2) {
                manageDataWithArray(DATE, this.TITHI_FEB);
            } else if (month == 3) {
                manageDataWithArray(DATE, this.TITHI_MAR);
            } else if (month == 4) {
                manageDataWithArray(DATE, this.TITHI_APR);
            } else if (month == 5) {
                manageDataWithArray(DATE, this.TITHI_MAY);
            } else if (month == 6) {
                manageDataWithArray(DATE, this.TITHI_JUN);
            } else if (month == 7) {
                manageDataWithArray(DATE, this.TITHI_JUL);
            } else if (month == 8) {
                manageDataWithArray(DATE, this.TITHI_AUG);
            } else if (month == 9) {
                manageDataWithArray(DATE, this.TITHI_SEP);
            } else if (month == 10) {
                manageDataWithArray(DATE, this.TITHI_OCT);
            } else if (month == 11) {
                manageDataWithArray(DATE, this.TITHI_NOV);
            } else if (month == 12) {
                manageDataWithArray(DATE, this.TITHI_DEC);
            } else {
                this.txtEventHeader.setVisibility(GONE);
                this.txtTithi.setVisibility(GONE);
            }
        } else {
            this.txtDate.setText("");
            this.txtEventHeader.setVisibility(GONE);
            this.txtTithi.setVisibility(GONE);
        }
    }

    /**
     * Scans the table in order and uses the first entry that contains DATE. For "key,Posh Sud 15",
     * the text after the comma splits into "Posh", "Sud", "15", and txtDate becomes "Posh Sud
     * Poonam" via getCurrentTithi. Without an underscore suffix, the event header and txtTithi are
     * hidden. With a suffix such as "_Name" after the number, the number is cut at the underscore
     * and the suffix is shown in txtTithi. If no entry matches, no view changes.
     */
    private void manageDataWithArray(String DATE, ArrayList<String> TITHIARRAY) {
        String TithiName;
        for (int i = 0; i < TITHIARRAY.size(); i++) {
            if (TITHIARRAY.get(i).contains(DATE)) {
                if (TITHIARRAY.get(i).contains("_")) {
                    // split("_")[1] keeps only the text between the first underscore and any
                    // second one.
                    TithiName = TITHIARRAY.get(i).split("_")[1];
                } else {
                    TithiName = "";
                }
                String[] SPLITDATEANDTITHI = TITHIARRAY.get(i).split(",")[1].split(" ");
                String[] TITHINUMBER = SPLITDATEANDTITHI[2].split("_");
                this.txtDate.setText(SPLITDATEANDTITHI[0] + " " + SPLITDATEANDTITHI[1] + " " + getCurrentTithi(TITHINUMBER[0]));
                if (TithiName.equals("")) {
                    this.txtEventHeader.setVisibility(GONE);
                    this.txtTithi.setVisibility(GONE);
                    return;
                }
                this.txtEventHeader.setVisibility(VISIBLE);
                this.txtTithi.setText(TithiName);
                this.txtTithi.setVisibility(VISIBLE);
                return;
            }
        }
    }

    /**
     * Reads the saved city and shows its name. With a network it queues a POST for that city's
     * sunrise and sunset on DATE. Without one it resets the slot backgrounds and renders the
     * names-only view. DayOfTheWeek is passed through to setDataView from whichever branch runs.
     */
    @TargetApi(16)
    private void callSunsetSunriseApi(final String DayOfTheWeek, final String DATE) {
        // PANCHANG_CITY is read as latitude, longitude and name separated by colons. Indexes 0 to
        // 2 are used, so the stored value needs at least three parts.
        String[] LOCATIONLATLNG = getPref("PANCHANG_CITY", "").split(":");
        this.txtLocation.setVisibility(VISIBLE);
        this.txtLocation.setText(LOCATIONLATLNG[2]);
        if (this.otherUtils.isNetworkAvailable(getApplicationContext())) {
            // A new Volley queue is created on every call, and the request is added to it at the
            // end of this branch.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            String jsonurl = "http://api.sunrise-sunset.org/json?lat=" + LOCATIONLATLNG[0] + "&lng=" + LOCATIONLATLNG[1] + "&date=" + DATE;
            HashMap<String, String> params = new HashMap<>();
            // The empty parameter map sends no body fields; lat, lng and
            // date travel in the query string.
            CustomRequest request = new CustomRequest(Request.Method.POST, jsonurl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The body is read as a "results" object with "sunrise" and "sunset"
                        // strings in "hh:mm:ss a" form. A missing key throws JSONException, which
                        // is caught below without reaching setDataView, so the progress bar stays
                        // visible.
                        JSONObject results = response.getJSONObject("results");
                        PanchangDateActivity.this.sun_rise = results.getString("sunrise");
                        PanchangDateActivity.this.sun_set = results.getString("sunset");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        // The response times carry no date or zone; the service gives them in
                        // UTC.
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // A ParseException skips only the reformatting. setDataView still runs,
                        // with sun_rise and sun_set holding the raw service strings.
                        try {
                            Date date1 = simpleDateFormat.parse(PanchangDateActivity.this.sun_rise);
                            Date date2 = simpleDateFormat.parse(PanchangDateActivity.this.sun_set);
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(date1);
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTime(date2);
                            // HOUR is the 12-hour field, so values run 0 to 11 and 12
                            // o'clock shows as "00". The UTC times are read back in the device's
                            // default zone, so the digits shown are the device's local times.
                            String sunrisehours = String.valueOf(calendar1.get(Calendar.HOUR));
                            if (sunrisehours.length() == 1) {
                                sunrisehours = "0" + sunrisehours;
                            }
                            String sunriseminuts = String.valueOf(calendar1.get(Calendar.MINUTE));
                            if (sunriseminuts.length() == 1) {
                                sunriseminuts = "0" + sunriseminuts;
                            }
                            String sunsethours = String.valueOf(calendar2.get(Calendar.HOUR));
                            if (sunsethours.length() == 1) {
                                sunsethours = "0" + sunsethours;
                            }
                            String sunsetminuts = String.valueOf(calendar2.get(Calendar.MINUTE));
                            if (sunsetminuts.length() == 1) {
                                sunsetminuts = "0" + sunsetminuts;
                            }
                            // From here sun_rise and sun_set are two-digit "hh:mm" pairs, the form
                            // that setDataView splits on ':' and the period helpers parse with
                            // "hh:mm a". A local sunrise at 6:07 gives "06:07", shown as "06:07
                            // am".
                            PanchangDateActivity.this.sun_rise = sunrisehours + ":" + sunriseminuts;
                            PanchangDateActivity.this.sun_set = sunsethours + ":" + sunsetminuts;
                            PanchangDateActivity.this.txtSunrise.setText(PanchangDateActivity.this.sun_rise + " am");
                            PanchangDateActivity.this.txtSunset.setText(PanchangDateActivity.this.sun_set + " pm");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Runs after the parse attempt whatever its outcome; only a JSONException
                        // skips it.
                        PanchangDateActivity.this.setDataView(DayOfTheWeek, true);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the date line returns, the progress bar goes
                    // and a retry toast shows. The sun, fasting and slot views keep whatever the
                    // previous day left in them.
                    PanchangDateActivity.this.txtDate.setVisibility(VISIBLE);
                    PanchangDateActivity.this.progressBar.setVisibility(GONE);
                    PanchangDateActivity.this.preToast(PanchangDateActivity.this.getString(R.string.dialog_try_again));
                    Log.e("TAG", "ERROR in SUNRISE RESPONSE LISTENER");
                }
            });
            // 60000 ms initial timeout, at most one retry, and a backoff multiplier of 1.0, which
            // Volley uses to lengthen the retry's timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(request);
            // The return keeps the offline steps below from running once a request has been
            // queued.
            return;
        }
        // Offline path: the date line comes back and the progress bar goes. Every slot background
        // is reset, day slots to the plain drawable and night slots to the alternate one, so no
        // earlier highlight remains. Then the names-only rendering runs.
        this.txtDate.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.txtDayChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtNightChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        setDataView(DayOfTheWeek, false);
    }

    /**
     * Renders the sun and fasting section and passes the weekday's list to setDataToTextview. With
     * a response, it places sunrise on a fresh Calendar and derives each time from sun_rise and
     * sun_set. Without one, it shows the no-internet note and hides the sun block. An unrecognised
     * weekday name hides the slot layout instead.
     */
    private void setDataView(String DayOfTheWeek, boolean is_call_sunset_sunrise) {
        // Both sections are shown first, because an earlier offline call may have hidden the sun
        // layout and an unknown weekday may have hidden the slot layout.
        if (findViewById(R.id.layoutSun).getVisibility() == GONE) {
            findViewById(R.id.layoutSun).setVisibility(VISIBLE);
        }
        if (findViewById(R.id.layoutChoghadiya).getVisibility() == GONE) {
            findViewById(R.id.layoutChoghadiya).setVisibility(VISIBLE);
        }
        this.txtDate.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        // Offline, this Calendar keeps the current time; setDataToTextview ignores it because the
        // flag is false.
        Calendar calendar = Calendar.getInstance();
        if (is_call_sunset_sunrise) {
            if (this.txtNoInternet.getVisibility() == VISIBLE) {
                this.txtNoInternet.setVisibility(GONE);
            }
            // sun_rise is "hh:mm" here, and its hour is written into HOUR_OF_DAY. A
            // sunrise before noon therefore lands on the same clock hour. The date stays today's
            // because the Calendar came from getInstance.
            String[] strSplit = this.sun_rise.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strSplit[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(strSplit[1]));
            calendar.set(Calendar.SECOND, 0);
            Calendar calendar2 = (Calendar) calendar.clone();
            // Navkarshi is sunrise plus 48 minutes, read from the 24-hour field. Sunrise "06:35"
            // gives "07:23 am".
            calendar2.add(Calendar.HOUR_OF_DAY, 0);
            calendar2.add(Calendar.MINUTE, 48);
            calendar2.add(Calendar.SECOND, 0);
            String navkarsi = String.valueOf(calendar2.get(Calendar.HOUR_OF_DAY));
            if (navkarsi.length() == 1) {
                navkarsi = "0" + navkarsi;
            }
            String navkarsiS = String.valueOf(calendar2.get(Calendar.MINUTE));
            if (navkarsiS.length() == 1) {
                navkarsiS = "0" + navkarsiS;
            }
            this.txtNavkarshi.setText(navkarsi + ":" + navkarsiS + " " + getAm_PM(calendar2));
            // Porasi, Sadh Porasi, Purimadhh and Avadhh all derive from the same two strings. Sadh
            // Porasi takes the text just written to txtPorasi as its second input, so the Porasi
            // line must be set first.
            this.txtPorasi.setText(getPorasi(this.sun_rise, this.sun_set));
            this.txtSadhPorasi.setText(getSadhParosi(this.sun_rise, this.txtPorasi.getText().toString().replaceAll(" AM", "").trim()));
            this.txtPurimadhh.setText(getPurimadhh(this.sun_rise, this.sun_set));
            this.txtAvadhh.setText(getAvadhh(this.sun_rise, this.sun_set));
            // Chauvihar is the sunset string itself with " pm" appended.
            this.txtChauvihar.setText(this.sun_set + " pm");
        } else {
            // Offline: the no-internet note replaces the settings line and the sun block is
            // hidden. The slot names are still shown below.
            this.txtNoInternet.setVisibility(VISIBLE);
            this.txtPanchangSetting.setVisibility(GONE);
            findViewById(R.id.layoutSun).setVisibility(GONE);
        }
        // DayOfTheWeek comes from a Locale.US "EEEE" format, so the English names match after
        // upper-casing. Each match returns, so only one list is rendered.
        if (DayOfTheWeek.toUpperCase().equals("SUNDAY")) {
            setDataToTextview(this.SUNDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
            return;
        }
        if (DayOfTheWeek.toUpperCase().equals("MONDAY")) {
            setDataToTextview(this.MONDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
            return;
        }
        if (DayOfTheWeek.toUpperCase().equals("TUESDAY")) {
            setDataToTextview(this.TUESDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
            return;
        }
        if (DayOfTheWeek.toUpperCase().equals("WEDNESDAY")) {
            setDataToTextview(this.WEDNESDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
            return;
        }
        if (DayOfTheWeek.toUpperCase().equals("THURSDAY")) {
            setDataToTextview(this.THURSDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
            return;
        }
        if (DayOfTheWeek.toUpperCase().equals("FRIDAY")) {
            setDataToTextview(this.FRIDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
        } else if (DayOfTheWeek.toUpperCase().equals("SATURDAY")) {
            setDataToTextview(this.SATURDAY_CHOGHADIYA, calendar, is_call_sunset_sunrise);
        } else {
            // Any other name hides the whole slot layout and shows a toast. The next call re-shows
            // the layout at its start.
            findViewById(R.id.layoutChoghadiya).setVisibility(GONE);
            preToast("Something went wrong. Restart app");
        }
    }

    /**
     * Maps the number word of a tithi entry to its display text. "1" to "14" are returned as they
     * are, "15" becomes "Poonam" and "15:1" becomes "Amavasya". Anything else, including a word
     * that is not a number, returns "".
     */
    private String getCurrentTithi(String tithinmber) {
        if (tithinmber.equals("1")) {
            return "1";
        }
        if (tithinmber.equals("2")) {
            return "2";
        }
        if (tithinmber.equals("3")) {
            return "3";
        }
        if (tithinmber.equals("4")) {
            return "4";
        }
        if (tithinmber.equals("5")) {
            return "5";
        }
        if (tithinmber.equals("6")) {
            return "6";
        }
        if (tithinmber.equals("7")) {
            return "7";
        }
        if (tithinmber.equals("8")) {
            return "8";
        }
        if (tithinmber.equals("9")) {
            return "9";
        }
        if (tithinmber.equals("10")) {
            return "10";
        }
        if (tithinmber.equals("11")) {
            return "11";
        }
        if (tithinmber.equals("12")) {
            return "12";
        }
        if (tithinmber.equals("13")) {
            return "13";
        }
        if (tithinmber.equals("14")) {
            return "14";
        }
        if (tithinmber.equals("15")) {
            return "Poonam";
        }
        if (tithinmber.equals("15:1")) {
            return "Amavasya";
        }
        return "";
    }

    /**
     * Avadhh is sunrise plus three quarters of the sunrise-to-sunset span. Example: 06:00 AM to
     * 06:00 PM gives 9h and "03:00 pm". Unlike the other periods, the hour uses Calendar.HOUR,
     * which is 12-hour.
     */
    private String getAvadhh(String starting, String ending) {
        long elapsedTime;
        Date date1;
        SimpleDateFormat simpleDate = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            // Sunrise is parsed with AM appended and sunset with PM, so "06:35" and "06:50" read
            // as 06:35 and 18:50 and the span is positive.
            date1 = simpleDate.parse(starting + " AM");
            elapsedTime = simpleDate.parse(ending + " PM").getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            elapsedTime = 0;
            date1 = null;
        }
        // Three quarters of the span in ms, cut to whole seconds and split into hours and minutes.
        // A 12 h 20 min span is 44,400,000 ms, three quarters is 33,300 s, and that gives 9 h and
        // 15 min.
        int elapsedSeconds = (int) (((3 * elapsedTime) / 4) / 1000);
        int hourRemain = elapsedSeconds / 3600;
        int minRemain = (elapsedSeconds - (hourRemain * 3600)) / 60;
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = (Calendar) calendar1.clone();
        // The hours and minutes go onto a clone, so calendar1 keeps the sunrise time.
        calendar2.add(Calendar.HOUR_OF_DAY, hourRemain);
        calendar2.add(Calendar.MINUTE, minRemain);
        String minute = String.valueOf(calendar2.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String hour = String.valueOf(calendar2.get(Calendar.HOUR));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour + ":" + minute + " " + getAm_PM(calendar2);
    }

    /**
     * Gives the lowercase suffix for the derived times: the Navkarshi line and the four period
     * helpers all append it.
     */
    private String getAm_PM(Calendar calendar) {
        // An AM_PM value of 0 means AM.
        if (calendar.get(Calendar.AM_PM) == 0) {
            return "am";
        }
        return "pm";
    }

    /**
     * Purimadhh is sunrise plus half the span from sunrise to sunset, printed from the 24-hour
     * field. From 06:35 AM to 06:50 PM the span is 12 h 15 min. Half is 22,050 s, which is 6 h 7
     * min, so the result is "12:42 pm".
     */
    private String getPurimadhh(String starting, String ending) {
        long elapsedTime;
        Date date1;
        SimpleDateFormat simpleDate = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            date1 = simpleDate.parse(starting + " AM");
            elapsedTime = simpleDate.parse(ending + " PM").getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            elapsedTime = 0;
            date1 = null;
        }
        // Integer division drops leftover seconds, so the added minutes are always whole and
        // rounded down: 7.5 min becomes 7.
        int elapsedSeconds = (int) ((elapsedTime / 2) / 1000);
        int hourRemain = elapsedSeconds / 3600;
        int minRemain = (elapsedSeconds - (hourRemain * 3600)) / 60;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.add(Calendar.HOUR_OF_DAY, hourRemain);
        calendar2.add(Calendar.MINUTE, minRemain);
        String minute = String.valueOf(calendar2.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String hour = String.valueOf(calendar2.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour + ":" + minute + " " + getAm_PM(calendar2);
    }

    /**
     * Sadh Porasi is the Porasi time plus half the gap between sunrise and Porasi. Both inputs are
     * parsed as AM, and the half-gap is added to date2, the Porasi time. With sunrise 06:00 and
     * Porasi 09:00, the gap is 3 h and half is 5,400 s, so the result is "10:30 am".
     */
    private String getSadhParosi(String starting, String ending) {
        Date date2;
        Date date1;
        long elapsedTime;
        SimpleDateFormat simpleDate = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            date1 = simpleDate.parse(starting + " AM");
            date2 = simpleDate.parse(ending + " AM");
            elapsedTime = date2.getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = null;
            date2 = null;
            elapsedTime = 0;
        }
        int elapsedSeconds = (int) ((elapsedTime / 2) / 1000);
        int hourRemain = elapsedSeconds / 3600;
        int minRemain = (elapsedSeconds - (hourRemain * 3600)) / 60;
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date2);
        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar2.add(Calendar.HOUR_OF_DAY, hourRemain);
        calendar2.add(Calendar.MINUTE, minRemain);
        String minute = String.valueOf(calendar2.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String hour = String.valueOf(calendar2.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour + ":" + minute + " " + getAm_PM(calendar2);
    }

    /**
     * Porasi is sunrise plus a quarter of the span from sunrise to sunset. Example: 06:00 AM to
     * 06:00 PM is 12h, a quarter is 3h, so the result is "09:00 am". The hour uses HOUR_OF_DAY,
     * which is 24-hour.
     */
    private String getPorasi(String starting, String ending) {
        long elapsedTime;
        Date date1;
        SimpleDateFormat simpleDate = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            date1 = simpleDate.parse(starting + " AM");
            elapsedTime = simpleDate.parse(ending + " PM").getTime() - date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            elapsedTime = 0;
            date1 = null;
        }
        // A quarter of the span, truncated to whole seconds. An 11 h 40 min span is 42,000,000 ms,
        // a quarter is 10,500 s, so 2 h 55 min are added to sunrise.
        int elapsedSeconds = (int) ((elapsedTime / 4) / 1000);
        int hourRemain = elapsedSeconds / 3600;
        int minRemain = (elapsedSeconds - (hourRemain * 3600)) / 60;
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar2.add(Calendar.HOUR_OF_DAY, hourRemain);
        calendar2.add(Calendar.MINUTE, minRemain);
        String minute = String.valueOf(calendar2.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String hour = String.valueOf(calendar2.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour + ":" + minute + " " + getAm_PM(calendar2);
    }

    // Builds each slot's time range from sunrise, advancing calendar_palce slot by slot, and marks the slot holding the current time.
    private void setDataToTextview(ArrayList<String> arrayList, Calendar calendar_palce, boolean is_call_sunset_sunrise) {
        // current_time is captured once, so all sixteen comparisons use the same instant; only its
        // hour and minute are used.
        Calendar current_time = Calendar.getInstance();
        ArrayList<String> choghdiyaList = new ArrayList<>();
        int i = 0;
        // With times, slot 0 starts at sunrise. Slots 1 to 7 each start 1 h 30 min 7 s after the
        // previous start, and slots 8 to 15 each start 1 h 29 min 53 s after it; every slot is
        // shown 1 h 30 min 7 s long. From 06:00:00: slot 0 is 06:00-07:30, slot 1 07:30-09:00,
        // slot 7 16:30-18:00 and slot 8 18:00-19:30.
        while (i < arrayList.size()) {
            if (is_call_sunset_sunrise) {
                // Slot 0 reads calendar_palce without moving it, so slot 1's start is computed
                // from sunrise itself.
                if (i == 0) {
                    Calendar endcalendar = (Calendar) calendar_palce.clone();
                    endcalendar.add(Calendar.HOUR_OF_DAY, 1);
                    endcalendar.add(Calendar.MINUTE, 30);
                    endcalendar.add(Calendar.SECOND, 7);
                    String startingHour = String.valueOf(calendar_palce.get(Calendar.HOUR_OF_DAY));
                    if (startingHour.length() == 1) {
                        startingHour = "0" + startingHour;
                    }
                    String startingMinutes = String.valueOf(calendar_palce.get(Calendar.MINUTE));
                    if (startingMinutes.length() == 1) {
                        startingMinutes = "0" + startingMinutes;
                    }
                    String endingHour = String.valueOf(endcalendar.get(Calendar.HOUR_OF_DAY));
                    if (endingHour.length() == 1) {
                        endingHour = "0" + endingHour;
                    }
                    String endingMinutes = String.valueOf(endcalendar.get(Calendar.MINUTE));
                    if (endingMinutes.length() == 1) {
                        endingMinutes = "0" + endingMinutes;
                    }
                    // The current hour and minute are not zero-padded. The colon still separates
                    // the two fields for the "HH:mm" parser.
                    Date sys_time = parseTime(current_time.get(Calendar.HOUR_OF_DAY) + ":" + current_time.get(Calendar.MINUTE));
                    Date s_time = parseTime(startingHour + ":" + startingMinutes);
                    // Both ends are strict. At exactly 07:30 in the 06:00 example, slot 0's end is
                    // not after that time and slot 1's start is not before it, so neither matches
                    // and CURRENT_DAY_CHOGHADIYA_STATE keeps its last value.
                    if (s_time.before(sys_time) && parseTime(endingHour + ":" + endingMinutes).after(sys_time)) {
                        this.CURRENT_DAY_CHOGHADIYA_STATE = i;
                    }
                    choghdiyaList.add(arrayList.get(i) + " (" + startingHour + ":" + startingMinutes + " - " + endingHour + ":" + endingMinutes + ")");
                } else if (i <= 7) {
                    Calendar endcalendar2 = (Calendar) calendar_palce.clone();
                    endcalendar2.add(Calendar.HOUR_OF_DAY, 1);
                    endcalendar2.add(Calendar.MINUTE, 30);
                    endcalendar2.add(Calendar.SECOND, 7);
                    // calendar_palce is moved to this slot's start by copying hour, minute and
                    // second, and later iterations build on it. Its date fields are left as they
                    // were, and only clock fields are displayed.
                    calendar_palce.set(Calendar.HOUR_OF_DAY, endcalendar2.get(Calendar.HOUR_OF_DAY));
                    calendar_palce.set(Calendar.MINUTE, endcalendar2.get(Calendar.MINUTE));
                    calendar_palce.set(Calendar.SECOND, endcalendar2.get(Calendar.SECOND));
                    Calendar endcalendar3 = (Calendar) endcalendar2.clone();
                    endcalendar3.add(Calendar.HOUR_OF_DAY, 1);
                    endcalendar3.add(Calendar.MINUTE, 30);
                    endcalendar3.add(Calendar.SECOND, 7);
                    String startingHour2 = String.valueOf(endcalendar2.get(Calendar.HOUR_OF_DAY));
                    if (startingHour2.length() == 1) {
                        startingHour2 = "0" + startingHour2;
                    }
                    String startingMinutes2 = String.valueOf(endcalendar2.get(Calendar.MINUTE));
                    if (startingMinutes2.length() == 1) {
                        startingMinutes2 = "0" + startingMinutes2;
                    }
                    String endingHour2 = String.valueOf(endcalendar3.get(Calendar.HOUR_OF_DAY));
                    if (endingHour2.length() == 1) {
                        endingHour2 = "0" + endingHour2;
                    }
                    String endingMinutes2 = String.valueOf(endcalendar3.get(Calendar.MINUTE));
                    if (endingMinutes2.length() == 1) {
                        endingMinutes2 = "0" + endingMinutes2;
                    }
                    Date sys_time2 = parseTime(current_time.get(Calendar.HOUR_OF_DAY) + ":" + current_time.get(Calendar.MINUTE));
                    Date s_time2 = parseTime(startingHour2 + ":" + startingMinutes2);
                    if (s_time2.before(sys_time2) && parseTime(endingHour2 + ":" + endingMinutes2).after(sys_time2)) {
                        this.CURRENT_DAY_CHOGHADIYA_STATE = i;
                    }
                    choghdiyaList.add(arrayList.get(i) + " (" + startingHour2 + ":" + startingMinutes2 + " - " + endingHour2 + ":" + endingMinutes2 + ")");
                } else {
                    // Night slots advance calendar_palce by 1 h 29 min 53 s, while each end still
                    // lies 1 h 30 min 7 s after its start. Slot 8 therefore starts 1 h 29 min 53 s
                    // after slot 7's start.
                    Calendar before_end_Calendar = (Calendar) calendar_palce.clone();
                    before_end_Calendar.add(Calendar.HOUR_OF_DAY, 1);
                    before_end_Calendar.add(Calendar.MINUTE, 29);
                    before_end_Calendar.add(Calendar.SECOND, 53);
                    calendar_palce.set(Calendar.HOUR_OF_DAY, before_end_Calendar.get(Calendar.HOUR_OF_DAY));
                    calendar_palce.set(Calendar.MINUTE, before_end_Calendar.get(Calendar.MINUTE));
                    calendar_palce.set(Calendar.SECOND, before_end_Calendar.get(Calendar.SECOND));
                    Calendar end_Calendar = (Calendar) before_end_Calendar.clone();
                    end_Calendar.add(Calendar.HOUR_OF_DAY, 1);
                    end_Calendar.add(Calendar.MINUTE, 30);
                    end_Calendar.add(Calendar.SECOND, 7);
                    String startingHour3 = String.valueOf(before_end_Calendar.get(Calendar.HOUR_OF_DAY));
                    if (startingHour3.length() == 1) {
                        startingHour3 = "0" + startingHour3;
                    }
                    String startingMinutes3 = String.valueOf(before_end_Calendar.get(Calendar.MINUTE));
                    if (startingMinutes3.length() == 1) {
                        startingMinutes3 = "0" + startingMinutes3;
                    }
                    String endingHour3 = String.valueOf(end_Calendar.get(Calendar.HOUR_OF_DAY));
                    if (endingHour3.length() == 1) {
                        endingHour3 = "0" + endingHour3;
                    }
                    String endingMinutes3 = String.valueOf(end_Calendar.get(Calendar.MINUTE));
                    if (endingMinutes3.length() == 1) {
                        endingMinutes3 = "0" + endingMinutes3;
                    }
                    Date sys_time3 = parseTime(current_time.get(Calendar.HOUR_OF_DAY) + ":" + current_time.get(Calendar.MINUTE));
                    Date s_time3 = parseTime(startingHour3 + ":" + startingMinutes3);
                    if (s_time3.before(sys_time3) && parseTime(endingHour3 + ":" + endingMinutes3).after(sys_time3)) {
                        this.CURRENT_DAY_CHOGHADIYA_STATE = i;
                    }
                    choghdiyaList.add(arrayList.get(i) + " (" + startingHour3 + ":" + startingMinutes3 + " - " + endingHour3 + ":" + endingMinutes3 + ")");
                }
            } else {
                // Offline, only the names are listed, with no time range and no current-slot
                // search.
                choghdiyaList.add(arrayList.get(i));
            }
            i++;
        }
        // The list is empty only when the weekday list is. Otherwise indexes 0 to 7 fill the day
        // column and 8 to 15 the night column.
        if (choghdiyaList.size() != 0) {
            this.txtDayChoghadiya1.setText(choghdiyaList.get(0));
            this.txtDayChoghadiya2.setText(choghdiyaList.get(1));
            this.txtDayChoghadiya3.setText(choghdiyaList.get(2));
            this.txtDayChoghadiya4.setText(choghdiyaList.get(3));
            this.txtDayChoghadiya5.setText(choghdiyaList.get(4));
            this.txtDayChoghadiya6.setText(choghdiyaList.get(5));
            this.txtDayChoghadiya7.setText(choghdiyaList.get(6));
            this.txtDayChoghadiya8.setText(choghdiyaList.get(7));
            this.txtNightChoghadiya1.setText(choghdiyaList.get(8));
            this.txtNightChoghadiya2.setText(choghdiyaList.get(9));
            this.txtNightChoghadiya3.setText(choghdiyaList.get(10));
            this.txtNightChoghadiya4.setText(choghdiyaList.get(11));
            this.txtNightChoghadiya5.setText(choghdiyaList.get(12));
            this.txtNightChoghadiya6.setText(choghdiyaList.get(13));
            this.txtNightChoghadiya7.setText(choghdiyaList.get(14));
            this.txtNightChoghadiya8.setText(choghdiyaList.get(15));
        } else {
            deBug("Empty choghadiya list");
        }
        // Colouring runs last because it reads back the texts just set.
        makeTextColorAssign();
    }

    /**
     * Parses "HH:mm" with the shared parser. A malformed string logs the trace and yields Date(0).
     */
    private Date parseTime(String date) {
        try {
            return this.timeParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(0L);
        }
    }

    /**
     * setChoghadiya compares the result with another parsed key. A failure logs twice and yields
     * Date(0).
     */
    private Date parseDate(String date) {
        try {
            return this.dateParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            deBug("in date parsing");
            return new Date(0L);
        }
    }

    /**
     * Colours each of the sixteen slot texts by the name it contains: Labh, Chal, Amrit or Shubh
     * turn green, and Kaal, Rog or Udveg turn red. contains is used because online texts also
     * carry a time range, and a text with none of these names keeps its current colour. The
     * background highlight is handled afterwards.
     */
    @TargetApi(16)
    private void makeTextColorAssign() {
        if (this.txtDayChoghadiya1.getText().toString().contains("Labh") || this.txtDayChoghadiya1.getText().toString().contains("Chal") || this.txtDayChoghadiya1.getText().toString().contains("Amrit") || this.txtDayChoghadiya1.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya1.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya1.getText().toString().contains("Kaal") || this.txtDayChoghadiya1.getText().toString().contains("Rog") || this.txtDayChoghadiya1.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya1.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya2.getText().toString().contains("Labh") || this.txtDayChoghadiya2.getText().toString().contains("Chal") || this.txtDayChoghadiya2.getText().toString().contains("Amrit") || this.txtDayChoghadiya2.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya2.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya2.getText().toString().contains("Kaal") || this.txtDayChoghadiya2.getText().toString().contains("Rog") || this.txtDayChoghadiya2.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya2.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya3.getText().toString().contains("Labh") || this.txtDayChoghadiya3.getText().toString().contains("Chal") || this.txtDayChoghadiya3.getText().toString().contains("Amrit") || this.txtDayChoghadiya3.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya3.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya3.getText().toString().contains("Kaal") || this.txtDayChoghadiya3.getText().toString().contains("Rog") || this.txtDayChoghadiya3.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya3.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya4.getText().toString().contains("Labh") || this.txtDayChoghadiya4.getText().toString().contains("Chal") || this.txtDayChoghadiya4.getText().toString().contains("Amrit") || this.txtDayChoghadiya4.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya4.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya4.getText().toString().contains("Kaal") || this.txtDayChoghadiya4.getText().toString().contains("Rog") || this.txtDayChoghadiya4.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya4.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya5.getText().toString().contains("Labh") || this.txtDayChoghadiya5.getText().toString().contains("Chal") || this.txtDayChoghadiya5.getText().toString().contains("Amrit") || this.txtDayChoghadiya5.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya5.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya5.getText().toString().contains("Kaal") || this.txtDayChoghadiya5.getText().toString().contains("Rog") || this.txtDayChoghadiya5.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya5.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya6.getText().toString().contains("Labh") || this.txtDayChoghadiya6.getText().toString().contains("Chal") || this.txtDayChoghadiya6.getText().toString().contains("Amrit") || this.txtDayChoghadiya6.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya6.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya6.getText().toString().contains("Kaal") || this.txtDayChoghadiya6.getText().toString().contains("Rog") || this.txtDayChoghadiya6.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya6.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya7.getText().toString().contains("Labh") || this.txtDayChoghadiya7.getText().toString().contains("Chal") || this.txtDayChoghadiya7.getText().toString().contains("Amrit") || this.txtDayChoghadiya7.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya7.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya7.getText().toString().contains("Kaal") || this.txtDayChoghadiya7.getText().toString().contains("Rog") || this.txtDayChoghadiya7.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya7.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtDayChoghadiya8.getText().toString().contains("Labh") || this.txtDayChoghadiya8.getText().toString().contains("Chal") || this.txtDayChoghadiya8.getText().toString().contains("Amrit") || this.txtDayChoghadiya8.getText().toString().contains("Shubh")) {
            this.txtDayChoghadiya8.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtDayChoghadiya8.getText().toString().contains("Kaal") || this.txtDayChoghadiya8.getText().toString().contains("Rog") || this.txtDayChoghadiya8.getText().toString().contains("Udveg")) {
            this.txtDayChoghadiya8.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya1.getText().toString().contains("Labh") || this.txtNightChoghadiya1.getText().toString().contains("Chal") || this.txtNightChoghadiya1.getText().toString().contains("Amrit") || this.txtNightChoghadiya1.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya1.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya1.getText().toString().contains("Kaal") || this.txtNightChoghadiya1.getText().toString().contains("Rog") || this.txtNightChoghadiya1.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya1.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya2.getText().toString().contains("Labh") || this.txtNightChoghadiya2.getText().toString().contains("Chal") || this.txtNightChoghadiya2.getText().toString().contains("Amrit") || this.txtNightChoghadiya2.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya2.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya2.getText().toString().contains("Kaal") || this.txtNightChoghadiya2.getText().toString().contains("Rog") || this.txtNightChoghadiya2.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya2.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya3.getText().toString().contains("Labh") || this.txtNightChoghadiya3.getText().toString().contains("Chal") || this.txtNightChoghadiya3.getText().toString().contains("Amrit") || this.txtNightChoghadiya3.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya3.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya3.getText().toString().contains("Kaal") || this.txtNightChoghadiya3.getText().toString().contains("Rog") || this.txtNightChoghadiya3.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya3.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya4.getText().toString().contains("Labh") || this.txtNightChoghadiya4.getText().toString().contains("Chal") || this.txtNightChoghadiya4.getText().toString().contains("Amrit") || this.txtNightChoghadiya4.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya4.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya4.getText().toString().contains("Kaal") || this.txtNightChoghadiya4.getText().toString().contains("Rog") || this.txtNightChoghadiya4.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya4.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya5.getText().toString().contains("Labh") || this.txtNightChoghadiya5.getText().toString().contains("Chal") || this.txtNightChoghadiya5.getText().toString().contains("Amrit") || this.txtNightChoghadiya5.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya5.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya5.getText().toString().contains("Kaal") || this.txtNightChoghadiya5.getText().toString().contains("Rog") || this.txtNightChoghadiya5.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya5.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya6.getText().toString().contains("Labh") || this.txtNightChoghadiya6.getText().toString().contains("Chal") || this.txtNightChoghadiya6.getText().toString().contains("Amrit") || this.txtNightChoghadiya6.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya6.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya6.getText().toString().contains("Kaal") || this.txtNightChoghadiya6.getText().toString().contains("Rog") || this.txtNightChoghadiya6.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya6.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya7.getText().toString().contains("Labh") || this.txtNightChoghadiya7.getText().toString().contains("Chal") || this.txtNightChoghadiya7.getText().toString().contains("Amrit") || this.txtNightChoghadiya7.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya7.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya7.getText().toString().contains("Kaal") || this.txtNightChoghadiya7.getText().toString().contains("Rog") || this.txtNightChoghadiya7.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya7.setTextColor(getResources().getColor(R.color.red_700));
        }
        if (this.txtNightChoghadiya8.getText().toString().contains("Labh") || this.txtNightChoghadiya8.getText().toString().contains("Chal") || this.txtNightChoghadiya8.getText().toString().contains("Amrit") || this.txtNightChoghadiya8.getText().toString().contains("Shubh")) {
            this.txtNightChoghadiya8.setTextColor(getResources().getColor(R.color.green_700));
        } else if (this.txtNightChoghadiya8.getText().toString().contains("Kaal") || this.txtNightChoghadiya8.getText().toString().contains("Rog") || this.txtNightChoghadiya8.getText().toString().contains("Udveg")) {
            this.txtNightChoghadiya8.setTextColor(getResources().getColor(R.color.red_700));
        }
        // Today is "dd MM" from the device clock. It is compared with the strip's selected day and
        // month, both zero-padded, so day 7 of month 3 gives "07 03".
        String today = new SimpleDateFormat("dd MM", Locale.US).format(new Date());
        String dayText = String.valueOf(this.calendarView.getSelectedDay());
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
        String monthText = String.valueOf(this.calendarView.getSelectedMonth());
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        // When the selected day is today, only the slot at CURRENT_DAY_CHOGHADIYA_STATE gets the
        // highlight drawable and the method returns. The other fifteen backgrounds are left as
        // they were, and a value outside 0..15 only logs.
        if (today.equals(dayText + " " + monthText)) {
            int slot = this.CURRENT_DAY_CHOGHADIYA_STATE;
            if (slot == 0) {
                this.txtDayChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 1) {
                this.txtDayChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 2) {
                this.txtDayChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 3) {
                this.txtDayChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 4) {
                this.txtDayChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 5) {
                this.txtDayChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 6) {
                this.txtDayChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 7) {
                this.txtDayChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 8) {
                this.txtNightChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 9) {
                this.txtNightChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 10) {
                this.txtNightChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 11) {
                this.txtNightChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 12) {
                this.txtNightChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 13) {
                this.txtNightChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            }
            if (slot == 14) {
                this.txtNightChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            } else if (slot == 15) {
                this.txtNightChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya_select));
                return;
            } else {
                deBug("Wrong CURRENT_DAY_CHOGHADIYA_STATE");
                return;
            }
        }
        // On any other day, every background is reset: day slots to the plain drawable and night
        // slots to the alternate one.
        this.txtDayChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtDayChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya));
        this.txtNightChoghadiya1.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya2.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya3.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya4.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya5.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya6.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya7.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
        this.txtNightChoghadiya8.setBackground(getResources().getDrawable(R.drawable.custom_bg_choghadiya1));
    }

    /**
     * Maps a name's leading letters to a zodiac sign name, ignoring case. Tests run top to bottom
     * and the first match wins: a name starting with BH returns Taurus from the B test before the
     * BH test is reached, and one starting with KH returns Gemini from the K test. A name that
     * matches no test, including an empty one, returns "".
     */
    private String findZodicSignWithName(String name) {
        if (name.toUpperCase().startsWith("A") || name.toUpperCase().startsWith("L") || name.toUpperCase().startsWith("E") || name.toUpperCase().startsWith("I") || name.toUpperCase().startsWith("O")) {
            return "Aries";
        }
        if (name.toUpperCase().startsWith("B") || name.toUpperCase().startsWith("V") || name.toUpperCase().startsWith("U") || name.toUpperCase().startsWith("W")) {
            return "Taurus";
        }
        if (name.toUpperCase().startsWith("K") || name.toUpperCase().startsWith("GH") || name.toUpperCase().startsWith("CHH") || name.toUpperCase().startsWith("Q") || name.toUpperCase().startsWith("C")) {
            return "Gemini";
        }
        if (name.toUpperCase().startsWith("DD") || name.toUpperCase().startsWith("H")) {
            return "Cancer";
        }
        if (name.toUpperCase().startsWith("M")) {
            return "Leo";
        }
        if (name.toUpperCase().startsWith("P")) {
            return "Virgo";
        }
        if (name.toUpperCase().startsWith("R") || name.toUpperCase().startsWith("T")) {
            return "Libra";
        }
        if (name.toUpperCase().startsWith("N") || name.toUpperCase().startsWith("Y")) {
            return "Scorpio";
        }
        if (name.toUpperCase().startsWith("BH") || name.toUpperCase().startsWith("F") || name.toUpperCase().startsWith("DH")) {
            return "Sagittarius";
        }
        if (name.toUpperCase().startsWith("KH") || name.toUpperCase().startsWith("J")) {
            return "Capricorn";
        }
        if (name.toUpperCase().startsWith("G") || name.toUpperCase().startsWith("S") || name.toUpperCase().startsWith("SH")) {
            return "Aquarius";
        }
        if (name.toUpperCase().startsWith("D") || name.toUpperCase().startsWith("CH") || name.toUpperCase().startsWith("Z") || name.toUpperCase().startsWith("TH")) {
            return "Pisces";
        }
        return "";
    }

    private void callHoroscopeApi(String zodicSign) {
    }

    /**
     * Wraps text in an HTML font tag with colorspan as the unquoted color value. ("Labh",
     * "#388E3C") gives "<font color=#388E3C>Labh</font>".
     */
    private String getColoredText(String text, String colorspan) {
        return "<font color=" + colorspan + ">" + text + "</font>";
    }

    /**
     * The current year, taken from the device clock.
     */
    private String getCurrrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Returns the English name for months 1 to 12 and "" for any other value. After clamping, the
     * arrow handlers pass only 1 to 12.
     */
    private String getMonthName(int month) {
        switch (month) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
            default:
                return "";
        }
    }

    /**
     * MONTH is 0-based, so 1 is added to get 1 to 12.
     */
    private int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Serves as the left-swipe stop. While the device clock is in a 31-day month, day 31 is the
     * last day reachable by swiping.
     */
    private int getCurrentMonthDays() {
        Calendar gregorianCalendar = Calendar.getInstance();
        // This is the length of the device's current month.
        return gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gives the number of days in a 1-based month of the device's current year. February checks
     * isLeapYear, and months 4, 6, 9 and 11 give 30. Every other value, including one outside
     * 1..12, gives 31.
     */
    private int getMonthDaysFromMonth(int month) {
        if (month == 2) {
            if (isLeapYear()) {
                return 29;
            }
            return 28;
        }
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        }
        return 31;
    }

    /**
     * Applies the Gregorian rule to the device year: 2000 and 2024 are leap years, 1900 is not.
     */
    private boolean isLeapYear() {
        String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
        int yr = Integer.parseInt(year);
        return (yr % 400 == 0) || ((yr % 4 == 0) && (yr % 100 != 0));
    }

    /**
     * Inflates the menu whose action view onPrepareOptionsMenu then customises.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    /**
     * Turns the menu item's custom action view into a TODAY button: both icons are hidden, the
     * label is set and padded, and the container, today icon and label all call gotoToday. The
     * city icon's listener opens the city picker with request code 101 when a network is
     * available, and otherwise shows the no-connection alert. onActivityResult handles the
     * picker's reply.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        RelativeLayout view = (RelativeLayout) menu.findItem(R.id.action_save_event_origi).getActionView();
        RelativeLayout layoutSave = view.findViewById(R.id.layoutSave);
        ImageView todayIcon = view.findViewById(R.id.second);
        ImageView cityIcon = view.findViewById(R.id.fourth);
        TextView todayLabel = view.findViewById(R.id.third);
        cityIcon.setVisibility(GONE);
        todayIcon.setVisibility(GONE);
        todayLabel.setText("TODAY");
        todayLabel.setPadding(25, 0, 0, 0);
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanchangDateActivity.this.gotoToday();
            }
        });
        todayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanchangDateActivity.this.gotoToday();
            }
        });
        todayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanchangDateActivity.this.gotoToday();
            }
        });
        cityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PanchangDateActivity.this.otherUtils.isNetworkAvailable(PanchangDateActivity.this.getApplicationContext())) {
                    Intent intent = new Intent(PanchangDateActivity.this.getApplicationContext(), PanchangCitySelectionActivity.class);
                    PanchangDateActivity.this.startActivityForResult(intent, 101);
                } else {
                    PanchangDateActivity.this.alertBox(PanchangDateActivity.this.getString(R.string.no_internet_connection));
                }
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Restarts the activity when the strip's selected day differs from today's day, and the fresh
     * instance loads today through initialControl. The month and year in the compared string come
     * from the device clock, so the result depends on the selected day alone. With today the 5th
     * and day 12 selected, it restarts.
     */
    private void gotoToday() {
        String systemdate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        String selectedDate = String.valueOf(this.calendarView.getSelectedDay());
        if (selectedDate.length() == 1) {
            selectedDate = "0" + selectedDate;
        }
        String selectedmonth = String.valueOf(getCurrentMonth());
        if (selectedmonth.length() == 1) {
            selectedmonth = "0" + selectedmonth;
        }
        if (!systemdate.equals(selectedDate + "-" + selectedmonth + "-" + getCurrrentYear())) {
            // finish, then startActivity with the same Intent; overridePendingTransition(0, 0)
            // after each call removes the animation from the swap.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Request code 101 with result 102 from the city picker re-runs initialControl. That reloads
     * today and rereads PANCHANG_CITY for the sunrise request. Any other result goes to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == 102) {
            initialControl();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
