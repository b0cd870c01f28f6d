/*
 * Uploads the current user's stored learning records, either one record right after it is saved or
 * in batches read back from the local database. upload reads the records type by type, splits each
 * type into batches of at most 20, wraps each batch in a BatchRecordUploader in a new queue and
 * starts the first one. The handler is passed to every uploader, and each time it receives message
 * 1001 or 1003 it starts the next batch, so batches run one after another. The queue and the
 * current task are shared state on the singleton, and clearQueue empties the queue so no later
 * batch is started.
 */
package com.obdera.accmobile.oldversionrecord.datamanager;

import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.oldversionrecord.datamanager.db.UploadDataDao;
import com.obdera.accmobile.oldversionrecord.datamanager.model.AnalysisPrefs;
import com.obdera.accmobile.oldversionrecord.datamanager.model.UploadParams;
import com.obdera.accmobile.oldversionrecord.datamanager.request.BatchRecordUploader;
import com.obdera.accmobile.oldversionrecord.datamanager.request.RecordUploader;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.EmptyStackException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据管理类
 */
public class UploadManager {
    private List<UploadParams> pendingRecords; // 待上传的数据
    private BlockingQueue<BatchRecordUploader> uploadQueue;//上传任务的阻塞队列
    private BatchRecordUploader currentTask;  //当前的上传任务
    public static UploadManager instance;

    public UploadManager() {
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void registerTaskCallback(String key, UploadCallback callback) {
        if (callback != null) {
            TaskCallbackRegistry.getInstance().register(key, callback);
        }
    }


    public void registerUploadCallback(String key, UploadCallback callback) {
        if (callback != null) {
            UploadCallbackRegistry.getInstance().register(key, callback);
        }
    }

    /**
     * Always saves first, so the record stays in the table for a later batch run even without a
     * network; when the network is up it is also sent at once on its own.
     */
    public void saveAndUpload(UploadParams params) {
        UploadDataDao.save(params);
        if (NetworkUtil.isNetworkAvailable(BaseApplication.context)) {
            RecordUploader uploader = new RecordUploader(params, null);
            uploader.upload();
        }
    }

    public void upload() {
        Logger.info("upload", "upload data");
        // Only checks whether the current user has any stored record; the batches themselves are
        // built from the per-type queries below.
        pendingRecords = UploadDataDao.queryAll();
        if (pendingRecords.size() > 0) {
            // A new queue replaces the earlier one, so batches left from a previous run can no
            // longer be reached from here.
            uploadQueue = new LinkedBlockingDeque<BatchRecordUploader>();
            uploadByType("qz");
            uploadByType("cware");
            uploadByType("cwareNew");
            try {
                if (uploadQueue.size() > 0) {
                    // Only the first batch is started here, and the rest wait for the handler.
                    currentTask = uploadQueue.poll();
                    currentTask.upload();
                }
            } catch (EmptyStackException e) {
                Logger.error("UploadData", "queue is empty");
            }
        }
    }

    private void uploadByType(String type) {
        List<UploadParams> recordList = UploadDataDao.queryByType(type);
        if (recordList.size() > 0) {
            // Calls the callback registered under "qz" with an empty string for every type that
            // has records, not only for "qz".
            UploadCallbackRegistry.getInstance().get("qz").onResult("");
            // Fewer than 20 records go out as a single batch built from the list already fetched.
            if (recordList.size() < 20) {
                uploadBatch(recordList, type);
            } else {

                // The page count is size / 20 rounded up: 45 records give 2 full pages plus 1, so
                // 3, while exactly 40 give 2.
                int count = recordList.size() / 20;
                if (recordList.size() % 20 > 0) {
                    // 不能整除，需要多一页
                    count++;
                }
                int start = 0;
                int end = 20 - 1;
                for (int i = 0; i < count; i++) {
                    // Each page is read again from the database at offset start with size end -
                    // start + 1, which is always 20; for 45 records the offsets are 0, 20 and 40,
                    // and the last page returns 5 rows in descending guid order.
                    recordList = UploadDataDao.queryPage(type,
                            String.valueOf(start), String.valueOf(end - start + 1));
                    uploadBatch(recordList, type);
                    start = end + 1;
                    end += 20;
                }

            }
        } else {
            Logger.info("UploadData", "没有" + type + "数据");
        }
    }

    /**
     * 批量上传
     */
    private void uploadBatch(List<UploadParams> tmpList, String type) {
        String[] guids = new String[tmpList.size()];
        // 批量提交
        UploadParams batchUploadParams = new UploadParams();
        // Batches of type "qz" carry an empty online flag, and every other type carries "0".
        if (type.equals("qz")) {
            batchUploadParams.setOnline("");
        } else {
            batchUploadParams.setOnline("0");
        }
        batchUploadParams.setType(type);
        batchUploadParams.setUid(AnalysisPrefs.getInstance().getUid());
        // buildPayload also fills guids in list order, so the uploader gets exactly the ids in
        // this batch.
        batchUploadParams.setData(buildPayload(tmpList, guids));
        BatchRecordUploader batchUploader = new BatchRecordUploader(handler, guids, batchUploadParams);
        uploadQueue.add(batchUploader);
    }

    private String buildPayload(List<UploadParams> tmpList, String[] guids) {

        if (tmpList.size() > 0) {
            JSONArray guidArray = new JSONArray();
            for (int i = 0; i < tmpList.size(); i++) {
                UploadParams params = tmpList.get(i);
                JSONObject o = new JSONObject();
                guids[i] = params.getGuid();

                try {
                    o.put("guid", params.getGuid());
                    // The record's data goes under a key chosen by its type, and any other type
                    // produces an entry holding only its guid.
                    if (params.getType().equals("qz")) {
                        o.put("paperScores", params.getData());
                    } else if (params.getType().equals("cware")) {
                        o.put("studyKcjyTime", params.getData());
                    } else if (params.getType().equals("cwareNew")) {
                        o.put("studyVideoJson", params.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                guidArray.put(o);
            }

            JSONObject element = new JSONObject();
            try {
                element.put("guidList", guidArray);
                // The payload has the form {"guidList":[{"guid":...,"paperScores":...},...]}, and
                // an empty list yields "" with guids left unset.
                return element.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance and its messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 一个任务结束后继续执行队列中的下一个上传任务
            switch (msg.what) {

                // Codes 1001 and 1003 are handled the same way: take the next batch if there is
                // one and start it, and an empty or cleared queue ends the chain.
                case 1001:
                    if (uploadQueue != null) {
                        try {
                            if (uploadQueue.size() > 0) {
                                currentTask = uploadQueue.poll();
                                currentTask.upload();
                            }
                        } catch (EmptyStackException e) {
                            Logger.error("UploadData", "queue is empty");
                        }
                    }
                    break;

                case 1003:
                    if (uploadQueue != null) {
                        try {
                            if (uploadQueue.size() > 0) {
                                currentTask = uploadQueue.poll();
                                currentTask.upload();
                            }
                        } catch (EmptyStackException e) {
                            Logger.error("UploadData", "queue is empty");
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    public void clearQueue() {
        if (uploadQueue != null) {
            uploadQueue.clear();
        }
    }
}
