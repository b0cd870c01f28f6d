/*
 * Folds a text to three lines with a toggle text under it that flips between the full and the
 * folded text. Every flip goes through update, which sets the maximum lines and the toggle's label
 * together. In a list, the three-argument setText binds the view to a shared per-row
 * SparseBooleanArray: the row's state is read on binding and written on each toggle, so a reused
 * view shows each row as it was left.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * A text that shows its first lines folded; the toggle under it unfolds and folds it.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int FOLDED_LINES = 3;

    private final TextView mTextView;
    private final TextView mTv;
    private boolean expanded;
    /**
     * Shared per-row record handed in by the list; null until the three-argument setText, and then
     * a toggle is remembered only in this view.
     */
    private SparseBooleanArray states;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTv = new TextView(context);
        addView(mTextView);
        addView(mTv);
        mTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (states != null) {
                    states.put(position, expanded);
                }
                update();
            }
        });
        // Applies the folded state at construction, so the text starts at three lines and the
        // toggle shows its unfold label.
        update();
    }

    private void update() {
        mTextView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        mTv.setText(expanded ? R.string.message_fold : R.string.message_unfold);
    }

    /**
     * Only replaces the text; the fold state and any bound row stay as they were.
     */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /** In a list: the row's text, unfolded as the row was left (states keeps each row's choice). */
    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        this.states = states;
        this.position = position;
        // A row never toggled is absent from the array and reads as folded (false).
        expanded = states.get(position, false);
        mTextView.setText(text);
        update();
    }

    /** The text. */
    public TextView getmTextView() {
        return mTextView;
    }

    /** The fold toggle. */
    public TextView getmTv() {
        return mTv;
    }
}
