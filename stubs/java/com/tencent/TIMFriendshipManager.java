// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: with no user signed in to IM, every friend
// request fails as "not logged in".
package com.tencent;

import java.util.List;

public class TIMFriendshipManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        callBack.onError(ERR_NOT_LOGGED_IN, "not logged in to IM");
    }
}
