/*
 * Shows the player_buffer layout as a single wrap-sized child of this RelativeLayout, as the
 * indicator while video buffers.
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
public class Buffer extends RelativeLayout {

    private Context context;
    private ImageView bufferImage;

    public Buffer(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Buffer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public Buffer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflating with a null root keeps none of the layout root's own parameters, so WRAP_CONTENT
     * parameters are set by hand before the view is added. Every constructor calls this, so the
     * child exists once the view is built.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.player_buffer, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        bufferImage = (ImageView) view.findViewById(R.id.imageView1);
        addView(view);
    }

}
