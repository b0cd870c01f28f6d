/*
 * Shows two yes-or-cancel dialogs built on PurchaseDialog, one offering a purchase and one
 * offering a login, and passes the user's choice to the AccessPromptListener given at
 * construction. In both dialogs the positive button is the cancel action and only dismisses. The
 * negative button dismisses and then calls the listener. Neither dialog closes on a touch outside
 * it.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;

public class AccessPromptDialog {
    private Context context;
    /**
     * Must be non-null by the time a dialog's action button is tapped, because the click handlers
     * call it without a check.
     */
    public AccessPromptListener listener;

    public interface AccessPromptListener {
        void onPurchase();
        void onLogin();
    }

    public AccessPromptDialog(Context context, AccessPromptListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void showPurchaseDialog(String message) {
        final PurchaseDialog dialog = new PurchaseDialog(context);
        // The dialog is shown first and then configured, so every setter below acts on the
        // instance already on screen.
        dialog.show();
        dialog.setMessage(message);
        dialog.setPositiveText("取消");
        dialog.setPositiveTextColor(context.getResources().getColor(R.color.text_black1_color));
        // The action ("立即购买") goes in the negative slot in the main color, while cancel sits in
        // the positive slot in black text.
        dialog.setNegativeText("立即购买");
        dialog.setNegativeTextColor(context.getResources().getColor(R.color.main_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener runs only after dismiss, so the dialog is already closed when
                // onPurchase starts.
                listener.onPurchase();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showLoginDialog() {
        final PurchaseDialog dialog = new PurchaseDialog(context);
        dialog.show();
        // The message is fixed rather than passed in. Otherwise the layout matches
        // showPurchaseDialog, with onLogin in place of onPurchase.
        dialog.setMessage("您暂未登录");
        dialog.setPositiveText("取消");
        dialog.setPositiveTextColor(context.getResources().getColor(R.color.text_black1_color));
        dialog.setNegativeText("立即登录");
        dialog.setNegativeTextColor(context.getResources().getColor(R.color.main_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onLogin();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }
}
