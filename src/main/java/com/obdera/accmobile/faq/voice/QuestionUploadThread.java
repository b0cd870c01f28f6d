/*
 * Uploads a question on a worker thread in up to three stages: attached images first when there
 * are any, then the recorded voice file, then the text. The image result is appended to the
 * question content before the voice step. The voice step appends a cdel_voice tag holding the
 * returned file id, and the text request sends the built content. Failures and the final outcome
 * reach the Handler as a message with what 1234, arg1 the code (1 for success, -108 for failure)
 * and obj the text.
 */
package com.obdera.accmobile.faq.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.faq.data.request.FileUploader;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.faq.data.request.QuestionTextRequest;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.data.url.FaqImageUrl;
import com.obdera.accmobile.faq.data.url.FaqImageUrlBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问上传线程
 */
public class QuestionUploadThread extends Thread {

    private QuestionTextRequest textUploader;
    private ImageUploader imageUploader;
    private FaqRequestBuilder urlBuilder;
    /**
     * Key for the voice upload URL; run sets it before any upload.
     */
    RequestParams requestKey;

    private AskInfo question;
    /**
     * Set when the voice upload fails; uploadVoice then skips the text upload.
     */
    private boolean voiceFailed;
    private Handler handler;
    private Context context;

    public QuestionUploadThread(AskInfo question, Handler handler, Context context) {
        this.question = question;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();

        // requestKey and urlBuilder must be set here, because uploadVoice also runs later from the
        // image callback.
        requestKey = FaqRequestType.FAQ_UPLOAD_IMAGE;
        urlBuilder = new FaqRequestBuilder();
        List<String> imagePathList = question.getImagePaths();
        // With images, the voice and text steps run only from imageCallback.onSuccess; an image
        // failure sends its error and goes no further.
        if (imagePathList != null && imagePathList.size() > 0) {
            uploadImages();
        } else {
            uploadVoice();
        }

    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        FaqImageUrlBuilder builder = new FaqImageUrlBuilder();
        // This builder only serves the log line; ImageUploader receives the paths, handler and
        // context.
        LogUtil.logError(">>>>>>>>>>request url = " + builder.getUrl(FaqImageUrl.IMAGE_URL));

        imageUploader = new ImageUploader(question.getImagePaths(), handler, context);
        imageUploader.setCallback(imageCallback);
        imageUploader.upload();
    }

    private ResultCallback<String> imageCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String result) {
            String content = question.getContent();
            // The upload result is appended to the content as is, e.g. "Hi" plus the result text.
            content += result;
            question.setContent(content);

            uploadVoice();
        }

        @Override
        public void onError() {
            sendResult(-108, "网络异常，上传图片失败");
        }
    };

    /**
     * 上传语音
     */
    private void uploadVoice() {

        String voicePath = question.getAudioPath();

        // Skips the voice upload for a null, empty or literal "null" path. The text is uploaded
        // unless the voice upload fails.
        if (voicePath != null && !"".equals(voicePath) && voicePath != null && !StringUtil.isEmpty(voicePath) && !"null".equals(voicePath)) {
            LogUtil.logError(">>>>>>>>>>>提交语音 request url = " + urlBuilder.getUrl(requestKey));
            // The time from urlBuilder is sent as the time parameter and is also hashed into
            // securecode, so both come from the same call here.
            uploadVoiceFile(question, urlBuilder.getUrl(requestKey), urlBuilder.getTime(), voicePath);
        }

        // 上传文字内容
        if (!voiceFailed) {
            uploadText(question);
        }

    }

    /**
     * 上传语音记录
     */
    private void uploadVoiceFile(AskInfo question, String url, String time,
                                 String path) {
        Map<String, String> params = new HashMap<>();
        params.put("origin", "MEDIA");
        params.put("time", time);
        // securecode is the digest, with length argument 16, of a fixed prefix, "MEDIA" and the
        // same time value.
        String key = "SECURE_KEY_PLACEHOLDER" + "MEDIA" + time;
        params.put("securecode", DigestUtil.digest(key, 16));

        // upload file
        String response = FileUploader.upload(url, params, path);
        LogUtil.logError(">>>>>>>>>>提交语音返回 response = " + response);

        // A null, empty, literal "null" or result-less response counts as a failure and sets
        // voiceFailed.
        if (!StringUtil.isEmpty(response) && !"null".equals(response) && response.contains("\"result\"")) {
            try {
                String fileId = new JSONObject(response).getString("result");
                StringBuilder builder = new StringBuilder(question.getContent());//QUESTION正文字段
                // For file id 42, content "Hi" becomes "Hi<cdel_voice>42</cdel_voice>".
                builder.append("<cdel_voice>").append(fileId).append("</cdel_voice>");//拼接cdel_voice标签
                question.setContent(builder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                voiceFailed = true;
                sendResult(-108, "上传语音失败，请检查网络");
            }
        } else {
            voiceFailed = true;
            sendResult(-108, "上传语音失败，请检查网络");
        }
    }

    private void uploadText(AskInfo question) {
        // upload question
        textUploader = new QuestionTextRequest(context, question);
        textUploader.setCallback(new ResultCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> response) {
                LogUtil.logError(">>>>>>>>>>>>>提交文字 successCallback response = " + response);
                // Codes are compared as strings; only "1" reports success, and every other value
                // is sent as -108 with the server's msg.
                if ("-108".equals(response.get("code"))) {
                    sendResult(-108, response.get("msg"));
                } else if ("1".equals(response.get("code"))) {
                    sendResult(1, response.get("msg"));
                } else {
                    sendResult(-108, response.get("msg"));
                }
            }

            @Override
            public void onError() {
                sendResult(-108, "提问失败");
            }
        });
        textUploader.request();
    }

    private void sendResult(int resultCode, String resultMsg) {

        Message handleMsg = new Message();
        handleMsg.obj = resultMsg;
        handleMsg.arg1 = resultCode;
        handleMsg.what = 1234;

        handler.sendMessage(handleMsg);
    }

}
