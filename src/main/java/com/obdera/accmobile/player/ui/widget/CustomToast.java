/*
 * Toast subclass whose only constructor is protected and passes a null Context to Toast.
 */
package com.obdera.accmobile.player.ui.widget;

import android.widget.Toast;

public class CustomToast extends Toast {
    protected CustomToast() {
        super(null);
    }
}
