/*
 * Player-styled error overlay that implements the ErrorView methods. initView inflates the layout
 * and caches the message text, retry button and logo; every other method only updates those cached
 * views. Request errors and network errors show the same message and differ only in the logo
 * image.
 */
package com.obdera.accmobile.hlsplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.framework.util.DensityUtils;

public class HlsPlayerErrorView extends ErrorView {
    private TextView errorText;
    private Button retryButton;
    private ImageView errorLogo;

    public HlsPlayerErrorView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The setters below use the views cached here, so they only work after initView has run.
        View rootView = View.inflate(_context,  R.layout.player_loadingerror_view, null);
        errorText = (TextView) rootView.findViewById(R.id.phone_error_textview);
        retryButton = (Button) rootView.findViewById(R.id.re_btj);
        errorLogo = (ImageView) rootView.findViewById(R.id.iv_error_logo);
        return rootView;
    }

    public void setErrorImage(int resId) {
        errorLogo.setImageResource(resId);
    }

    @Override
    public void setErrorText(CharSequence errText) {
        errorText.setText(errText);
    }

    @Override
    public void setButtonText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setErrorTextRes(int resId) {
        // The resource id is turned into text through DensityUtils.getString before it is shown.
        errorText.setText(DensityUtils.getString(resId));
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    @Override
    public void showRequestError() {
        setErrorImage(R.drawable.image_wnr);
        errorText.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void showNetworkError() {
        setErrorImage(R.drawable.image_wwn);
        errorText.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void showErrorView(boolean visible) {
        // Showing and hiding are delegated to the base class's showView and hideView.
        if (visible) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void setButtonVisible(boolean btnVisible) {
        if (btnVisible) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it is hidden.
            retryButton.setVisibility(View.INVISIBLE);
        }
    }
}
