package com.obdera.accmobile.scan.callback;

import android.os.Message;

/**
 * ScanTask 的回调：what 为 0 时 obj 是 ScanResult，-1 请求失败，-2 解析失败
 */
public interface ScanCallback {
    void onMessage(Message msg);
}
