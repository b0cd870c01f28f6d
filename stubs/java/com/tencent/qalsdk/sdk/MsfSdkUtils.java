// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: tells whether the code runs in the app's
// main process.
package com.tencent.qalsdk.sdk;

import android.app.Application;
import android.content.Context;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
