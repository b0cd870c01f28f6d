/*
 * Shows the same player_buffer layout as Buffer, inflated as one wrap-sized child; it has only the
 * XML constructors, so it must be built from a layout or with an AttributeSet.
 */
package com.obdera.accmobile.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;

/**
 * 视频缓冲ImageView
 *
 */
public class PlayerLoadingView extends RelativeLayout {

    private Context context;
    private ImageView loadingImage;

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Parameters are set by hand because inflating with a null root keeps none from the layout's
     * root.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.player_buffer, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        loadingImage = (ImageView) view.findViewById(R.id.imageView1);
        addView(view);
    }

}
