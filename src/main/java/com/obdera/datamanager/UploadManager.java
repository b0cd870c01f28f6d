/*
 * Sends locally stored records to the server, either one at a time as they are saved or in batches
 * on demand. uploadAll groups stored records by type into batches of up to 20, wraps each batch in
 * a BatchUploadTask and queues it. Only the first task is started directly; the handler starts
 * each next one when a task reports 1001 or 1003. The queue, current task and pending list are
 * shared state on the lazily created singleton. Callback registration passes through to two
 * registries that the tasks and enqueueType read.
 */
package com.obdera.datamanager;

import android.os.Handler;
import android.os.Message;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadRecordStore;
import com.obdera.datamanager.upload.BatchUploadTask;
import com.obdera.datamanager.upload.SingleUploadTask;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.EmptyStackException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager
{
    public static UploadManager   instance;
    private List<UploadRecord>    pendingRecords;
    /**
     * Rebuilt by each uploadAll call; tasks are polled from its head one at a time.
     */
    private BlockingQueue<BatchUploadTask> uploadQueue;
    private BatchUploadTask       currentTask;

    /**
     * The first call also creates the handler field below, which binds to the Looper of the
     * calling thread, so that thread must have one.
     */
    public static UploadManager getInstance()
    {
        if (instance == null) instance = new UploadManager();
        return instance;
    }

    /**
     * 注册回调
     */
    public void registerCallback(String appKey, UploadCallback uploadCallback)
    {
        if (uploadCallback != null) {
            // Both upload tasks fetch from this registry with the record type as key after an
            // accepted response.
            CallbackRegistry.getInstance().register(appKey, uploadCallback);
        }
    }

    /** 注册回调 */
    public void registerBatchCallback(String appKey, UploadCallback uploadCallback)
    {
        if (uploadCallback != null)
        {
            // This registry is read by enqueueType under the key qz whenever any type has pending
            // records.
            ReadCallback.getInstance().register(appKey, uploadCallback);
        }
    }

    /**
     * 保存并上传单条数据
     */
    public void saveAndUpload(UploadRecord record)
    {
        // Saved first so the record survives a failed request or an offline device, and uploadAll
        // picks it up later. The task gets no handler, so its result does not drive the batch
        // queue.
        UploadRecordStore.save(record);
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.context))
        {
            SingleUploadTask currentSingleTask = new SingleUploadTask(record, null);
            currentSingleTask.execute();
        }

    }

    /**
     * 上传本地记录
     */
    public void uploadAll()
    {
        Logger.info("upload", "upload data");
        // The full list only decides whether any work exists; the batches themselves are
        // re-queried per type in enqueueType.
        pendingRecords = UploadRecordStore.queryAll();
        if (pendingRecords != null && pendingRecords.size() > 0)
        {
            uploadQueue = new LinkedBlockingDeque<BatchUploadTask>();

            // This order sets the send order: all qz batches, then cware, then cwareNew.
            enqueueType("qz");
            enqueueType("cware");
            enqueueType("cwareNew");

            try
            {
                if (uploadQueue.size() > 0)
                {
                    // Only the first task is started here; each later one is started by the
                    // handler after the previous task sends 1001 or 1003.
                    currentTask = uploadQueue.poll();//返回第一个元素，并在队列中删除,如果这个列队为空则返回null
                    currentTask.execute();
                }
            }
            catch (EmptyStackException e)
            {
                Logger.error("UploadData", "queue is empty");
            }
        }

    }

    /**
     * 上传某一类型的数据
     */
    private void enqueueType(String type)
    {
        List<UploadRecord> recordList = UploadRecordStore.queryByType(type);
        if (recordList.size() > 0)
        {
            // 通知已注册的qz回调
            ReadCallback.getInstance().get("qz").onResult("");
            // Fewer than 20 records go out as one batch built from the list already loaded.
            if (recordList.size() < 20)
            {
                enqueueBatch(recordList, type);
            }
            else
            {
                // Worked example: 45 records give 45 / 20 = 2, plus 1 for the remainder 5, so 3
                // batches over the ranges 0-19, 20-39 and 40-59. Exactly 20 records give one
                // batch, 0-19.
                int batchCount = recordList.size() / 20;
                if (recordList.size() % 20 > 0)
                {
                    batchCount++;
                }

                int start = 0, end = 19;
                for (int i = 0; i < batchCount; i++)
                {
                    // Each batch is read again from the store by range, with the bounds passed as
                    // strings, rather than sliced from recordList.
                    List<UploadRecord> list =
                            UploadRecordStore.queryRange(type,
                                    String.valueOf(start),
                                    String.valueOf(end));
                    enqueueBatch(list, type);
                    start = end + 1;
                    end += 20;
                }
            }
        }
        else
        {
            Logger.info("UploadData", "没有" + type + "数据");
        }

    }

    /**
     * 上传列表
     */
    private void enqueueBatch(List<UploadRecord> recordList, String type)
    {
        String[] guids = new String[recordList.size()];
        // A synthetic record carries the batch. Its uid comes from prefs at enqueue time, not from
        // the grouped records, and online is empty for qz and 0 for other types.
        UploadRecord uploadRecord = new UploadRecord();
        if(type.equals("qz")){
            uploadRecord.setOnline("");
        }else{
            uploadRecord.setOnline("0");
        }
        uploadRecord.setType(type);
        uploadRecord.setUid(AnalysisPrefs.getInstance().getUid());
        uploadRecord.setData(buildGuidJson(recordList, guids));
        // guids was filled by buildGuidJson on the line above, so the task holds the ids it
        // deletes after an accepted response.
        BatchUploadTask task = new BatchUploadTask(handler, guids, uploadRecord);
        uploadQueue.add(task);

    }

    /**
     * 构造上传的json
     */
    private String buildGuidJson(List<UploadRecord> recordList, String[] guids)
    {
        // For two qz records the result is
        // {"guidList":[{"guid":g1,"paperScores":d1},{"guid":g2,"paperScores":d2}]}; a record of
        // any other type gets only its guid.
        if(recordList.size() > 0){
            JSONArray guidArray = new JSONArray();
            JSONObject it = null;
            for (int i = 0; i < recordList.size(); i++)
            {
                UploadRecord uploadRecord = recordList.get(i);
                it = new JSONObject();
                // guids[i] lines up with the list index, which is why the caller sizes the array
                // to recordList.size().
                guids[i] = uploadRecord.getGuid();
                try
                {
                    it.put("guid", uploadRecord.getGuid());
                    if (uploadRecord.getType().equals("qz"))
                    {
                        it.put("paperScores", uploadRecord.getData());
                    }
                    else if (uploadRecord.getType().equals("cware"))
                    {
                        it.put("studyKcjyTime", uploadRecord.getData());
                    }
                    else if (uploadRecord.getType().equals("cwareNew"))
                    {
                        it.put("studyVideoJson", uploadRecord.getData());
                    }
                }
                catch (JSONException e)
                {
                    // A failed put still appends the partly filled object, and its guid stays in
                    // guids.
                    e.printStackTrace();
                }
                guidArray.put(it);
            }

            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("guidList", guidArray);
                return jsonObject.toString();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // An empty list, or a failure building the outer object, yields the empty string as the
        // batch data.
        return "";
    }

    /**
     * 上传结果回调
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Success and failure both advance to the next batch. A failed batch is not
                // re-queued; its records stay in the store for the next uploadAll.
                case 1001://上传成功
                    if (uploadQueue != null)
                    {
                        try
                        {
                            if (uploadQueue.size() > 0)
                            {
                                currentTask = uploadQueue.poll();
                                currentTask.execute();
                            }
                        }
                        catch (EmptyStackException e)
                        {
                            Logger.error("UploadData", "queue is empty");
                        }
                    }
                    break;
                case 1003://上传失败回调
                    if (uploadQueue != null)
                    {
                        try
                        {
                            if (uploadQueue.size() > 0)
                            {
                                currentTask = uploadQueue.poll();
                                currentTask.execute();
                            }
                        }
                        catch (EmptyStackException e)
                        {
                            Logger.error("UploadData", "queue is empty");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 清空上传队列
     */
    public void clearQueue()
    {
        // Null until the first uploadAll that finds stored records.
        if (uploadQueue != null)
        {
            uploadQueue.clear();
        }
    }

}
