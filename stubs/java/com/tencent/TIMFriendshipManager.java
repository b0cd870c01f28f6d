// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: with no user signed in to IM, every friend
// request fails as "not logged in"; for a signed-in user each request is answered as sent (status 0).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in to IM");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<TIMFriendResult>();
        for (TIMAddFriendRequest request : requests) {
            results.add(new TIMFriendResult(request.getIdentifier(), 0));
        }
        callBack.onSuccess(results);
    }
}
