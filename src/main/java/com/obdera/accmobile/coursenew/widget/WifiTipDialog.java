/*
 * Shows a dialog with three rows, each forwarding to onContinueDownload, onDownloadWithoutNotice
 * or onCancel of an optional WifiTipCallback before the dialog dismisses itself. The content view
 * and listeners are created in onCreate, which the Dialog runs when first shown.
 */
package com.obdera.accmobile.coursenew.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;

public class WifiTipDialog extends Dialog {
    private Context context;

    public WifiTipDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Read at click time, so it can be set before or after the dialog is shown; if it is left
     * null, the rows only dismiss.
     */
    private WifiTipCallback tipView;

    public void setTipView(WifiTipCallback tipView) {
        this.tipView = tipView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = View.inflate(context, R.layout.wifi_tip_dialog, null);
        setContentView(dialogView);
        // Each row calls its callback method first and then dismisses, so the callback runs while
        // the dialog is still showing.
        dialogView.findViewById(R.id.rl_continue_download_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipView != null) {
                    tipView.onContinueDownload();
                }
                WifiTipDialog.this.dismiss();
            }
        });
        dialogView.findViewById(R.id.rl_download_and_not_notice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipView != null) {
                    tipView.onDownloadWithoutNotice();
                }
                WifiTipDialog.this.dismiss();

            }
        });
        dialogView.findViewById(R.id.rl_cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipView != null) {
                    tipView.onCancel();
                }
                WifiTipDialog.this.dismiss();

            }
        });
    }


    public interface WifiTipCallback {
        void onContinueDownload();

        void onDownloadWithoutNotice();

        void onCancel();
    }
}
