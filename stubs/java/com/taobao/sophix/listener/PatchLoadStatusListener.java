// Stand-in for the Sophix hot-patch SDK (not served by any registry): told how loading a patch went.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
