/*
 * Builds in code a vertical row of two TextViews for the recycler adapters and returns the texts
 * by child index, so first and second rely on create's order of addView calls.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list row of two texts (title over a line of detail), for the report and comment lists. */
final class TwoLineRow {

    private TwoLineRow() {
    }

    static View create(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // Applies 12dp of padding on every side, converted to pixels; for example, density 2.0
        // gives 24px, and the cast truncates any fraction.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.addView(new TextView(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        // Uses RecyclerView.LayoutParams because the row is a recycler item: full width, with the
        // height fitting its two lines.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    static TextView first(View row) {
        // Works only on rows from create, whose children are the two TextViews in order.
        return (TextView) ((ViewGroup) row).getChildAt(0);
    }

    static TextView second(View row) {
        return (TextView) ((ViewGroup) row).getChildAt(1);
    }
}
