/*
 * Builds a short toast shown at the screen centre whose view is the inflated login toast layout,
 * with the given text placed in its message view. Both constructors do the same setup, and the
 * second first resolves a string resource id through the context's resources.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

public class LoginToast extends Toast {

    public LoginToast(Context context, String message) {
        super(context);
        View layout = View.inflate(context, R.layout.login_view_login_toast, null);
        TextView loginMessageView = (TextView) layout.findViewById(R.id.tv_login_message);
        loginMessageView.setText(message);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }
    public LoginToast(Context context, int resourcecMessageId) {
        super(context);
        View layout = View.inflate(context, R.layout.login_view_login_toast, null);
        TextView loginMessageView = (TextView) layout.findViewById(R.id.tv_login_message);
        // Resource lookup throws if the id does not name a string resource.
        String message = context.getResources().getString(resourcecMessageId);
        loginMessageView.setText(message);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }

}
