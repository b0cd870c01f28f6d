/*
 * Builds a centred message-and-button layout in initView and switches it between no-data,
 * load-error and no-network states. Each state goes through show, which sets the message, decides
 * whether retry is visible and calls the inherited showView.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.ErrorView;

/** 首页的空白/出错视图: a message and a retry button over the content of a home tab. */
public class HomeStatusView extends ErrorView {

    private TextView messageView;
    private Button retryButton;

    public HomeStatusView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        LinearLayout layout = new LinearLayout(_context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        messageView = new TextView(_context);
        retryButton = new Button(_context);
        retryButton.setText(R.string.home_retry);
        layout.addView(messageView);
        layout.addView(retryButton);
        return layout;
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        super.setRetryListener(listener);
        retryButton.setOnClickListener(listener);
    }

    private void show(int messageId, boolean retry) {
        messageView.setText(messageId);
        // GONE rather than INVISIBLE, so without retry the message alone is centred.
        retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
        showView();
    }

    public void showNoData() {
        // No data offers no retry; the error and no-network states show the button.
        show(R.string.home_no_data, false);
    }

    public void showError() {
        show(R.string.home_load_error, true);
    }

    public void showNoNetView() {
        show(R.string.home_no_net, true);
    }

    /**
     * Gives callers the message view, for example to replace the text a state has set.
     */
    public TextView getMessageView() {
        return messageView;
    }
}
