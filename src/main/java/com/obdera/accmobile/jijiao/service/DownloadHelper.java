/*
 * start creates an ExamPointUploader and a TimePointUploader for the PageExtra uid only when
 * NetworkUtil reports a connection; otherwise it shows a toast and creates neither.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.Context;

import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.download.ExamPointUploader;
import com.obdera.accmobile.jijiao.download.TimePointUploader;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;

import java.util.Map;

public class DownloadHelper{

    private Context context;
    private ExamPointUploader downloader;
    private TimePointUploader taskManager;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public void start() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            downloader = new ExamPointUploader(context);
            taskManager = new TimePointUploader(context, PageExtra.getUid());
        } else {
            ToastUtil.showToast(context, "请连接网络");
        }
    }

    /**
     * Works only after start has run with a connection, because taskManager is assigned nowhere
     * else; the callback is handed to TimePointUploader.
     */
    public void fetchData(ResultCallback<Map<String, String>> callback) {
        taskManager.setCallback(callback);
    }
}
