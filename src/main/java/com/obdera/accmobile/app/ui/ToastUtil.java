package com.obdera.accmobile.app.ui;

import com.obdera.accmobile.app.misc.ToastUtils;
import com.obdera.framework.BaseVolleyApplication;

/**
 * Shows a short message on the application's context (see ToastUtils).
 */
public class ToastUtil {

    public static void showMessage(String message) {
        ToastUtils.showToast(BaseVolleyApplication.context, message);
    }
}
