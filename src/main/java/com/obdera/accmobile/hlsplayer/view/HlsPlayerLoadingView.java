/*
 * Player-styled loading overlay: initView inflates the layout, stores the message view in the
 * inherited loadingTextView field and starts a spinner animation on the circle image.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.baseui.activity.view.LoadingView2;

public class HlsPlayerLoadingView extends LoadingView2 {
    private ImageView loadingCircle;

    public HlsPlayerLoadingView(Context context) {
        super(context);
    }

    @Override
    public void setLoadingText(CharSequence loadingText) {
        // Depends on initView having assigned loadingTextView first.
        loadingTextView.setText(loadingText);
    }

    @Override
    public View initView() {
        View rootView = View.inflate(_context,  R.layout.player_loading_view, null);
        loadingTextView = (TextView) rootView.findViewById(R.id.phone_loading_textview);
        loadingCircle = (ImageView) rootView.findViewById(R.id.iv_refresh_circle);
        //启动加载动画
        LoadingAnimator.startLoadingAnimation(_context, loadingCircle);
        return rootView;
    }
}
