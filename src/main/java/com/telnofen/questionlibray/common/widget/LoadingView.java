package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telnofen.questionlibray.R;

/**
 * Title bar of the list of teachers to ask, with an arrow that opens the topic list.
 */
public class LoadingView extends ModelTitleBar {

    private ImageView topicArrow;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = super.initView();
        topicArrow = new ImageView(_context);
        topicArrow.setImageResource(R.drawable.icon_arrow_down);
        // a touch target of 48dp around the 24dp arrow
        topicArrow.setScaleType(ImageView.ScaleType.CENTER);
        topicArrow.setMinimumWidth((int) (48 * _context.getResources().getDisplayMetrics().density));
        topicArrow.setMinimumHeight((int) (48 * _context.getResources().getDisplayMetrics().density));
        topicArrow.setVisibility(View.GONE);
        addBeforeRight(topicArrow);
        return view;
    }

    public ImageView getTopicArrow() {
        return topicArrow;
    }
}
