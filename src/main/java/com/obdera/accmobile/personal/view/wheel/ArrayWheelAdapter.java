package com.obdera.accmobile.personal.view.wheel;

import android.content.Context;

import java.util.Arrays;

/** A wheel over an array; selectedIndex is the item drawn as chosen. */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter<T> {

    protected int selectedIndex;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, Arrays.asList(items));
    }
}
