package com.app.konnect.panchang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Strip of the days of one month side by side, scrolling sideways; each day shows its weekday and
 * number. A tap selects a day and tells the listener. It starts on the current month with today
 * selected.
 */
public class Ranger extends HorizontalScrollView {

    public interface DayViewOnClickListener {
        void onDaySelected(int day);
    }

    private final LinearLayout days;
    private DayViewOnClickListener listener;
    private int year;
    private int month;
    private int firstDay;
    private int selectedDay;

    public Ranger(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        days = new LinearLayout(context);
        addView(days);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        int thisMonth = today.get(Calendar.MONTH) + 1;
        setStartAndEndDateWithParts(thisYear, thisMonth, 1, thisYear, thisMonth, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH), false, 0);
    }

    public void setDayViewOnClickListener(DayViewOnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the days from the start day to the end day of the start's month (month 1 to 12). */
    public void setStartAndEndDateWithParts(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        year = startYear;
        month = startMonth;
        firstDay = startDay;
        days.removeAllViews();
        for (int day = startDay; day <= endDay; day++) {
            days.addView(dayView(day));
        }
    }

    /** Empties the strip, before it is given another range. */
    public void removeMainView() {
        days.removeAllViews();
    }

    /** Selects the day; after the delay it is marked and scrolled to, and, if notify, the listener hears of it as of a tap. */
    public void setSelectedDay(final int day, final boolean notify, long delayMs) {
        selectedDay = day;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mark();
                if (notify && listener != null) listener.onDaySelected(day);
            }
        }, delayMs);
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getSelectedMonth() {
        return month;
    }

    private View dayView(final int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        TextView view = new TextView(getContext());
        view.setText(new SimpleDateFormat("EEE", Locale.US).format(date.getTime()) + "\n" + day);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDay(day, true, 0);
            }
        });
        return view;
    }

    private void mark() {
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView view = (TextView) days.getChildAt(i);
            boolean selected = i + firstDay == selectedDay;
            view.setBackgroundColor(selected ? Color.parseColor("#1565C0") : Color.TRANSPARENT);
            view.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
            if (selected) smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        }
    }
}
