// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the outcome of one friend request.
package com.tencent;

public class TIMFriendResult {
    private final String identifier;
    private final long status;

    public TIMFriendResult(String identifier, long status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifer() {
        return identifier;
    }

    public long getStatus() {
        return status;
    }
}
