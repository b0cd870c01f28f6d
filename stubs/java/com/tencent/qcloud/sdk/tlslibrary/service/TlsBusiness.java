// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the sign-in ticket store. No ticket is ever
// stored here, so signing a user out leaves nothing to clear.
package com.tencent.qcloud.sdk.tlslibrary.service;

public class TlsBusiness {
    public static void logout(String identifier) {
    }
}
