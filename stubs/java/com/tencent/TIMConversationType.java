// Stand-in for the old Tencent IM SDK (its old API is not served by any registry; the served SDK
// has other packages). The IM service is not rebuilt here: the kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
