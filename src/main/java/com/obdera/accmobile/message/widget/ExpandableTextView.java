package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.util.AttributeSet;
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
                update();
            }
        });
        update();
    }

    private void update() {
        mTextView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        mTv.setText(expanded ? R.string.message_fold : R.string.message_unfold);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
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
