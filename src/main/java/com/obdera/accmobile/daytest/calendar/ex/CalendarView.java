package com.obdera.accmobile.daytest.calendar.ex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.daytest.calendar.MonthView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pages of month calendars: the last page is the current month, each page before it one month
 * earlier. A screen that listens to page changes (ViewPager.OnPageChangeListener) is told of them.
 */
public class CalendarView extends ViewPager {

    private int count = 1;
    private MonthView.OnDateSelectListener dateSelectListener;
    private MonthView.OnDayClickListener dayClickListener;
    private final List<Calendar> signedDays = new ArrayList<>();
    private final List<Calendar> otherDays = new ArrayList<>();
    private final List<MonthView> shown = new ArrayList<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof OnPageChangeListener) {
            addOnPageChangeListener((OnPageChangeListener) context);
        }
    }

    /** Shows count months, up to the current one, which is selected. */
    public void setCount(int count) {
        this.count = count;
        setAdapter(new MonthAdapter());
        setCurrentItem(count - 1, false);
    }

    /** The page of the month that holds date: the last page for the current month, one less for each month before it. */
    public int getPosition(java.util.Date date) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return count - 1 - ((now.get(Calendar.YEAR) - c.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - c.get(Calendar.MONTH));
    }

    public void setListener(MonthView.OnDateSelectListener listener) {
        this.dateSelectListener = listener;
        refresh();
    }

    public void setListener(MonthView.OnDayClickListener listener) {
        this.dayClickListener = listener;
        refresh();
    }

    public void setSignedDays(List<Calendar> days) {
        signedDays.clear();
        signedDays.addAll(days);
        refresh();
    }

    public void setOtherDays(List<Calendar> days) {
        otherDays.clear();
        otherDays.addAll(days);
        refresh();
    }

    public void clearSignedDays() {
        signedDays.clear();
        refresh();
    }

    public void clearOtherDays() {
        otherDays.clear();
        refresh();
    }

    /** The signed-in days of the sign-in calendar: the done days. */
    public List<Calendar> getSignCals() {
        return signedDays;
    }

    /** The month shown on a page. */
    public MonthView getMonthView(int position) {
        for (MonthView view : shown) {
            if (view.getTag() != null && (Integer) view.getTag() == position) {
                return view;
            }
        }
        return null;
    }

    private void refresh() {
        for (MonthView view : shown) {
            view.setListeners(dateSelectListener, dayClickListener);
            view.mark(signedDays, otherDays);
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, position - (count - 1));
            MonthView view = new MonthView(container.getContext(), c.get(Calendar.YEAR), c.get(Calendar.MONTH));
            view.setTag(position);
            view.setListeners(dateSelectListener, dayClickListener);
            view.mark(signedDays, otherDays);
            container.addView(view);
            shown.add(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            shown.remove(object);
        }
    }
}
