// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: a request to add a user as a friend.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
