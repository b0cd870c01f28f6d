/*
 * Uploads local images in two steps per image. A BaseTask request to the image service returns the
 * target server and signing fields, then ImageUploader sends the file there on a new thread. Each
 * upload reply is reduced to an image URL and appended to a running string, and after the last
 * path the whole string goes to callback. setCallback is expected before startUpload, since every
 * outcome is reported through callback.
 */
package com.obdera.accmobile.facedetect.net.upload;

import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.framework.http.request.BaseTask;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceImageUploadTask extends BaseTask {
    private String imagePath;
    private UploadCallback<String> callback;
    /**
     * Number of images whose upload has finished. It is also the index of the next path to send.
     */
    public int completedCount = 0;
    /**
     * Image URLs collected so far, joined with no separator: "a" then "b" gives "ab".
     */
    private String resultBuffer = "";

    @Override
    public void onError(String e) {
        this.callback.onFailure();
    }

    public void setCallback(UploadCallback<String> uploadCallback) {
        this.callback = uploadCallback;
    }


    public FaceImageUploadTask(String filePath, Handler handler) {
        super(0, new FaceRequestBuilder().buildUrl(FaceApiType.IMAGE_URL),
                null);
        this.imagePaths.add(filePath);
        this.handler = handler;
        this.completedCount = 0;
    }

    private UploadCallback<String> innerCallback = new UploadCallback<String>() {
        @Override
        public void onSuccess(String t) {

            // This runs on the upload thread. With two paths, the first reply makes completedCount
            // 1, which is below 2, so the second path is requested. The second reply makes it 2,
            // and the joined URLs go to callback.
            completedCount += 1;
            String resultValue = extractImageUrl(t);
            resultBuffer = resultBuffer + resultValue;
            if (completedCount < imagePaths.size()) {
                imagePath = imagePaths.get(completedCount);
                currentIndex = completedCount;
                request();
            }
            if (completedCount == imagePaths.size()) {
                // Success is delivered on the upload thread, while failure goes through handler.
                callback.onSuccess(resultBuffer);
            }
        }

        @Override
        public void onFailure() {
            // Failure reaches callback only as a post to handler's thread. With a null handler it
            // is not reported.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        }
    };

    private ProgressListener<Long> progressListener = new ProgressListener<Long>() {
        @Override
        public void onProgress(Long point, int where) {
            // Progress goes out as a message: arg1 holds how many images are already done and obj
            // holds the percentage of the current file.
            Message msg = new Message();
            msg.arg1 = completedCount;
            msg.obj = point;
            msg.what = 1235;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onSuccess(String t) {
        LogUtil.logError(">>>>>>>>>>>>>上传图片 response = " + t);
        Logger.error(t, String.valueOf(this.currentIndex));
        final Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(t);
            String code = object.optString("code");
            // Any code other than "1", or a body that is not JSON, is reported to callback as a
            // failure.
            if ("1".equals(code)) {
                JSONObject picParams = object.getJSONObject("picParam");

                final String time = picParams.optString("time");
                final String origin = picParams.optString("origin");
                final String securecode = picParams.optString("securecode");
                final String fileServerUrl = picParams.optString("fileServerUrl");
                params.put("fileServerUrl", fileServerUrl);
                params.put("origin", origin);
                params.put("time", time);
                params.put("securecode", securecode);
                // ImageUploader does blocking network I/O, so it runs on its own thread. imagePath
                // is read when that thread runs.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        ImageUploader.uploadFile(imagePath, params, progressListener, innerCallback);
                    }
                };
                thread.start();
            } else {
                this.callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }


    private List<String> imagePaths = new ArrayList<String>();
    private Handler handler;
    public int currentIndex;

    /**
     * Expects a JSON array whose first object has a url string. Any other shape throws a
     * RuntimeException. When this is called from the upload callback, that exception lands in
     * ImageUploader's catch and ends as onFailure.
     */
    public String extractImageUrl(String response) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);

        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("图片服务器返回数据异常");
        }
        try {
            JSONObject object = jsonArray != null ? jsonArray.getJSONObject(0) : null;
            return object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("图片服务器返回数据异常");
        }
    }

    public void startUpload() {
        this.imagePath = this.imagePaths.get(0);
        request();
    }
}
