/*
 * Uploads an answer draft in stages and then sends its text to the server, reporting the outcome
 * through a Handler. submit() starts with the images when there are any, then the audio, and falls
 * back to sending the text directly. uploadCallback appends each upload's returned string to the
 * draft content. After an image upload it starts the audio upload if the draft has audio;
 * otherwise it posts the accumulated text with FaqRequestType.PUT_ANSWER. Every outcome reaches
 * the caller as a Message with what 1234 and arg1 1 for success or -108 for failure.
 */
package com.telnofen.questionlibray.faqcontent.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.callback.UploadCallback;
import com.telnofen.questionlibray.ask.request.AskRequest;
import com.telnofen.questionlibray.ask.request.AskRequestType;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.ask.net.upload.AudioUploader;
import com.telnofen.questionlibray.faqcontent.bean.AnswerRequest;
import com.telnofen.questionlibray.faqcontent.net.task.FaqPostRequest;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交答案
 */
public class AnswerSubmitter {
    //data to upload in the task
    private AnswerRequest draft;
    RequestParams action;
    private FaqPostRequest submitTask;
    private Handler handler;
    private AudioUploader audioUploader;
    private AskRequest uploadSession;
    private Context context;

    /**
     * The isImage argument selects the next stage: an image upload leads to the audio upload when
     * audio exists, and an audio upload always leads to the text submit.
     */
    private UploadCallback<String> uploadCallback = new UploadCallback<String>() {
        @Override
        public void onUploaded(String data, boolean isImage) {
            //更新文本数据
            String content = draft.getContent() + data;
            draft.setContent(content);
            if (isImage) {
                if (!TextUtils.isEmpty(draft.getAudio())) {
                    uploadMedia(false);
                    return;
                }
                //提交task
                submitAnswerText(draft);

            } else {
                //提交task
                submitAnswerText(draft);
            }
        }

        @Override
        public void onFailed(String msg) {
            // A failed upload stops the chain, so the text is never sent and the caller gets -108
            // with an empty reason.
            notifyResult(-108, "");
        }
    };

    public AnswerSubmitter(AnswerRequest draft, Context context, Handler handler) {
        this.draft = draft;
        this.context = context;
        this.handler = handler;
    }

    /**
     * 直接提交内容到服务端
     * 优先提交图片，再提交语音
     * 最后提交文字
     */
    public void submit() {
        action = AskRequestType.POST_AUDIO;
        uploadSession = new AskRequest();
        List<String> imagePaths = draft.getImages();
        // A null or empty image list skips the image stage.
        if (imagePaths != null && imagePaths.size() > 0) {
            uploadMedia(true);
            Logger.log("imagePath", "imagePath");
        } else {
            if (!TextUtils.isEmpty(draft.getAudio())) {
                uploadMedia(false);
            } else {
                submitAnswerText(draft);
            }
        }
    }

    /**
     * Both media kinds go through AudioUploader with the flag passed along; audio is wrapped as a
     * one-element path list.
     */
    private void uploadMedia(boolean isImage) {
        if (isImage) {
            audioUploader = new AudioUploader(draft.getImages(), isImage);
        } else {
            String voicePath = draft.getAudio();
            List<String> pathList = new ArrayList<>();
            pathList.add(voicePath);
            audioUploader = new AudioUploader(pathList, isImage);
        }
        audioUploader.setCallback(uploadCallback);
        audioUploader.start();
    }

    /**
     * Every parameter must be added before buildBody and buildSign, since both read the same
     * params object.
     */
    private void submitAnswerText(AnswerRequest draft) {
        RequestParams action = FaqRequestType.PUT_ANSWER;
        action.addParam("uid", UserSession.userId);
        action.addParam("questionId", draft.getQuestionId());
        action.addParam("answerContent", draft.getContent());
        //builder
        FaqRequestBuilder builder = new FaqRequestBuilder();
        String bodyJson = builder.buildBody(action);
        String sign = builder.buildSign(action);
        submitTask = new FaqPostRequest(bodyJson, sign);
        submitTask.setCallback(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Any successful response is reported as 1 with a fixed success message; the
                // returned data is cast but not inspected.
                handleSuccess((String) data);
            }

            public void handleSuccess(String data) {
                notifyResult(1, "上传答案成功");
            }

            @Override
            public void onError(String msg) {
                // The server's error message is passed through as the reason.
                notifyResult(-108, msg);
            }
        });
        submitTask.start();
    }

    /**
     * sendMessage hands the result to the Handler's own looper thread, so the caller can update
     * the UI from handleMessage whatever thread the callback ran on.
     */
    private void notifyResult(int result, String reason) {
        Message msg = new Message();
        msg.obj = reason;
        msg.arg1 = result;
        msg.what = 1234;
        handler.sendMessage(msg);
    }
}
