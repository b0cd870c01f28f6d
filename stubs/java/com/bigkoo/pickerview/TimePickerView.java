// Stand-in for the Android-PickerView library (not served by any registry): a picker of a date in a range, on the system's
// date wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows an Android DatePicker held to the builder's range, so only year, month and day are picked,
 * whatever setType asks. The listener gets local midnight of the chosen day, because the calendar
 * is cleared before the date is set. The label, size, colour and spacing setters change nothing
 * here.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener selectListener;
    private final DatePicker wheel;

    TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.selectListener = builder.selectListener;
        wheel = new DatePicker(context);
        wheel.setCalendarViewShown(false);
        if (builder.start != null) {
            wheel.setMinDate(builder.start.getTimeInMillis());
        }
        if (builder.end != null) {
            wheel.setMaxDate(builder.end.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        // a date outside the range opens on its nearer end, the day the wheels show and give back
        date = builder.start != null && date.before(builder.start) ? builder.start
                : builder.end != null && date.after(builder.end) ? builder.end : date;
        wheel.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        wheels.addView(wheel);
    }

    @Override
    public void returnData() {
        if (selectListener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(wheel.getYear(), wheel.getMonth(), wheel.getDayOfMonth());
            selectListener.onTimeSelect(date.getTime(), layout());
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener selectListener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second show; the date wheels show the first three. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
