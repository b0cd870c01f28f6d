// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the SDK's service, which holds the
// application context once the SDK has been started (TIMManager.init).
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {
    public static Context context;
}
