package com.obdera.accmobile.daytest.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * One month of the calendar: a row of week-day names and a row per week, one cell a day. Marked
 * days (done, other) take their own colours; a tapped day goes to the listeners.
 */
public class MonthView extends LinearLayout {

    /** A day picked in the daily practice calendar. */
    public interface OnDateSelectListener {
        void onDateSelected(CalendarDay date);
    }

    /** A day tapped in the sign-in calendar. */
    public interface OnDayClickListener {
        void onDayClick(CalendarDay day);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    static final int COLOR_SIGNED = Color.rgb(0x2e, 0x9b, 0x4b);
    static final int COLOR_OTHER = Color.rgb(0xe0, 0x6c, 0x2b);
    static final int COLOR_DAY = Color.rgb(0x33, 0x33, 0x33);

    private final int year;
    private final int month;
    private final TextView title;
    private final TextView[] cells = new TextView[31];
    private OnDateSelectListener dateSelectListener;
    private OnDayClickListener dayClickListener;

    /** month counts from 0, as in Calendar. */
    public MonthView(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(year + "年" + (month + 1) + "月");
        addView(title);
        LinearLayout names = newRow(context);
        for (String w : WEEK) {
            names.addView(newCell(context, w));
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow(context);
        for (int i = 0; i < lead; i++) {
            row.addView(newCell(context, ""));
        }
        for (int d = 1; d <= days; d++) {
            if ((lead + d - 1) % 7 == 0 && d > 1) {
                row = newRow(context);
            }
            final CalendarDay day = new CalendarDay(year, month, d);
            TextView cell = newCell(context, String.valueOf(d));
            cell.setTextColor(COLOR_DAY);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSelected(day);
                    }
                    if (dayClickListener != null) {
                        dayClickListener.onDayClick(day);
                    }
                }
            });
            cells[d - 1] = cell;
            row.addView(cell);
        }
        // The last week keeps seven columns, so its days stand under their week-day names.
        while (row.getChildCount() < WEEK.length) {
            row.addView(newCell(context, ""));
        }
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    public void setListeners(OnDateSelectListener dateSelect, OnDayClickListener dayClick) {
        this.dateSelectListener = dateSelect;
        this.dayClickListener = dayClick;
    }

    /** Colours the days of this month found in the lists: done first, then other days. */
    public void mark(List<Calendar> signed, List<Calendar> other) {
        for (int d = 1; d <= cells.length && cells[d - 1] != null; d++) {
            CalendarDay day = new CalendarDay(year, month, d);
            int color = COLOR_DAY;
            if (contains(other, day)) {
                color = COLOR_OTHER;
            }
            if (contains(signed, day)) {
                color = COLOR_SIGNED;
            }
            cells[d - 1].setTextColor(color);
        }
    }

    private static boolean contains(List<Calendar> days, CalendarDay day) {
        for (Calendar c : days) {
            if (day.isDay(c)) {
                return true;
            }
        }
        return false;
    }

    /** The cell of a day of this month (1-based), or null. */
    public TextView getDayView(int day) {
        return day >= 1 && day <= cells.length ? cells[day - 1] : null;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
