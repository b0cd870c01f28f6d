/*
 * Placeholder view for course holders that inflates a loading layout and adds it as its own child,
 * unlike the sibling views, which only expose their inflated root. Both the loading group and the
 * error text start hidden.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class CourseHolderLoadingView extends RelativeLayout {
    private ViewGroup loadingView;
    private TextView errorView;

    /**
     * Only the attribute-set constructors exist, so the view can be created from a layout file but
     * not from code with a Context alone.
     */
    public CourseHolderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseHolderLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.coursefree_loading_view, null, false);
        loadingView = (ViewGroup) view.findViewById(R.id.v_mfx_loading);
        loadingView.setVisibility(GONE);
        errorView = (TextView) view.findViewById(R.id.tv_mfx_error);
        errorView.setVisibility(GONE);
        addView(view);
    }
}
