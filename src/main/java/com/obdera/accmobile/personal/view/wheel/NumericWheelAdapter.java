/*
 * Gives the base wheel adapter a list of each integer from min to max, made once when built.
 */
package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A wheel over the numbers from min to max. */
public class NumericWheelAdapter extends AbstractWheelAdapter<Integer> {

    public NumericWheelAdapter(Context context, int min, int max) {
        super(context, range(min, max));
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> list = new ArrayList<>();
        // Both ends are included: 3 to 5 gives 3, 4, 5, and a min above max gives no items.
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        return list;
    }
}
