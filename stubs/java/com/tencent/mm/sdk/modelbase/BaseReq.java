// Stand-in for the old WeChat SDK (not served by any registry; the served SDK has other packages):
// a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
