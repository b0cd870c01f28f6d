/*
 * Input filter that keeps an edit only when the whole text it would leave is empty or is an int
 * from min to max inclusive; any other edit is dropped.
 */
package com.obdera.accmobile.shopping.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets an edit field hold only whole numbers from min to max. */
public class NumberRangeFilter implements InputFilter {

    private final int min;
    private final int max;

    /**
     * Both bounds arrive as strings and are parsed at once, so a bound that is not a number throws
     * NumberFormatException here.
     */
    public NumberRangeFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit: the kept head, the new chars, then
        // the kept tail. For example, dest "12" with "3" typed at the end and max 100 gives "123",
        // which is out of range and refused.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // An empty result is accepted so the user can delete every digit.
        if (result.length() == 0) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused below
        }
        // Returning "" drops the typed chars, while the null returns above keep them as typed.
        return "";
    }
}
