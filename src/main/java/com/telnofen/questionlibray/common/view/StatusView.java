/*
 * A status panel for Q&A pages, built as one vertical, centred container that holds a hidden
 * progress wheel, an icon, a message and a retry button. initView creates every child view, and it
 * must run before any setter, since the setters use the fields it fills. setLoading switches
 * between the wheel alone and the icon, message and button; setNetworkError sets the no-internet
 * text and shows or hides the button. Retry clicks go to whatever listener getRetryListener
 * returns at click time.
 */
package com.telnofen.questionlibray.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.baseui.activity.view.ErrorView;
import com.telnofen.questionlibray.R;

/**
 * State of a Q&A page or list head: loading, a message (no data, a failed request, no network)
 * and a retry button. Its view is one container that the screen adds where it needs it.
 */
public class StatusView extends ErrorView {

    private LinearLayout container;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;
    private Button retryButton;

    public StatusView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        container = new LinearLayout(_context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(_context);
        // The wheel starts hidden, so a new panel shows the message state until setLoading(true).
        progressBar.setVisibility(View.GONE);
        iconView = new ImageView(_context);
        // Default icon, which setErrorIcon can replace.
        iconView.setImageResource(R.drawable.icon_cshy);
        messageView = new TextView(_context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(_context.getResources().getColor(R.color.text_color_555555));
        retryButton = new Button(_context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each click, so one set after initView still works;
                // with none set, the click does nothing.
                View.OnClickListener listener = getRetryListener();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        container.addView(progressBar);
        container.addView(iconView);
        container.addView(messageView);
        container.addView(retryButton);
        return container;
    }

    /**
     * Returns the same container that initView returned, so a screen can add it to its own layout;
     * it is null before initView.
     */
    public LinearLayout getContainer() {
        return container;
    }

    @Override
    public void setErrorText(CharSequence text) {
        messageView.setText(text);
    }

    @Override
    public void setButtonText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setButtonVisible(boolean visible) {
        retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setErrorIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /** Loading shows the progress alone; otherwise the icon, the message and the retry button. */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // E.g. loading=true makes the wheel VISIBLE and the other three GONE, and false does the
        // reverse; this shows the retry button again even after setButtonVisible(false).
        int state = loading ? View.GONE : View.VISIBLE;
        iconView.setVisibility(state);
        messageView.setVisibility(state);
        retryButton.setVisibility(state);
    }

    @Override
    public void showErrorIcon(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A network error shows its own message and offers the retry button. */
    public void setNetworkError(boolean networkError) {
        // When false, the message is left as it was and only the button is hidden.
        if (networkError) {
            setErrorText(_context.getString(R.string.no_internet));
        }
        setButtonVisible(networkError);
    }
}
