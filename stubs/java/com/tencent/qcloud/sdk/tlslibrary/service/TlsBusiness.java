// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the sign-in ticket store. No ticket is
// stored here; signing a user out signs him out of the IM.
package com.tencent.qcloud.sdk.tlslibrary.service;

import com.tencent.TIMManager;

public class TlsBusiness {
    public static void logout(String identifier) {
        TIMManager.getInstance().logout(null);
    }
}
