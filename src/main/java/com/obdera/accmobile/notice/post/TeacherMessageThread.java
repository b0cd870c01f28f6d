/*
 * Sends a student's message to a teacher about a course, optionally with one uploaded image. run
 * checks for image paths: with images it uploads them first, and the upload callback takes an
 * image URL out of the result; without images it goes straight on. Either way, the text and
 * teacher name (plus imageUrl when uploaded) are packed into a JSON object that replaces the
 * message content. submitTeacherMessage then signs and POSTs it, showing a toast and reporting to
 * the handler with the same what 1234 and arg1 code layout as ForumPostThread.
 */
package com.obdera.accmobile.notice.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.security.encrypt.EncryptUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.notice.url.NoticeApiType;
import com.obdera.accmobile.notice.url.NoticeUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherMessageThread extends Thread{

	private Handler handler;
	private Context context;
    private AskInfo message;
    private ImageUploader uploader;
    public TeacherMessageThread(AskInfo message, Handler handler,
            Context context) {
       this.message =message;
       this.context = context;
       this.handler = handler;
    }
    /**
     * Receives the uploader's result string, rebuilds the content as JSON with the image URL and
     * submits it.
     */
    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String seqNum) {
            // 获取上传的图片url
            String imgUrl = "";
            if (StringUtil.isNotEmpty(seqNum) && seqNum.contains("img")) {
                imgUrl = seqNum.substring(seqNum.indexOf("http"),
                        seqNum.indexOf("/>") - 1);
            }
            // A JSON error here only prints the stack trace and nothing is reported to the
            // handler.
            try {
                JSONObject object = new JSONObject();
                object.put("imageUrl", imgUrl);
                object.put("messageContent", message.getContent());
                object.put("teacherName", message.getTeacherName());
                message.setContent(object.toString());
                submitTeacherMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public void onError() {
            notifyHandler(-108, "");
        }
    };
    @Override
    public void run() {
        super.run();
        // A null or empty path list means no upload, so the content is wrapped without an imageUrl
        // field.
        List<String> mRecordPaths = message.getImagePaths();
        if (mRecordPaths != null && mRecordPaths.size() > 0) {

            uploadImages();
        } else {

            try {
                JSONObject object = new JSONObject();
                object.put("messageContent", message.getContent());
                object.put("teacherName", message.getTeacherName());
                message.setContent(object.toString());
                submitTeacherMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void uploadImages() {
        uploader = new ImageUploader(message.getImagePaths(),handler,context);
        uploader.setCallback(uploadCallback);
        uploader.upload();
    }
    private void notifyHandler(int what, String param) {
        Message msg = new Message();
        msg.obj = param;
        msg.arg1 = what;
        msg.what = 1234;
        handler.sendMessage(msg);
    }
  
    private void submitTeacherMessage(final AskInfo message) {
    	 final Context context = this.context;
    	if (!NetworkUtil.isNetworkAvailable(context)) {
             notifyHandler(-108, "");
             return;
         }
    	// Kept so the inner listeners can reach this thread's context for toasts.
    	final TeacherMessageThread uploadThread=this;
    	 final String url=NoticeUrlFactory.getInstance().getPostUrl(NoticeApiType.INSERT_MESSAGETEACHER);
    	 StringRequestWithBody request = new StringRequestWithBody(url,
                 new Response.Listener<String>() {
                     @Override
                     public void onResponse(String response) {

                         // An empty response reports nothing, and an unparsable one only prints
                         // the stack trace.
                         if (!TextUtils.isEmpty(response)) {
                             try {
                                 JSONObject json = new JSONObject(response);
                                 // Success needs a "code" field equal to "1"; the server's msg is
                                 // then both shown and passed to the handler as obj.
                                 if (json.has("code") && "1".equals(json.getString("code"))) {
                                     ToastUtil.showToast(uploadThread.context,json.optString("msg"));
                                     notifyHandler(1, json.optString("msg"));
                                 } else {
                                     ToastUtil
                                             .showToast(uploadThread.context, "");
                                     notifyHandler(-108, "");
                                 }
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                     }
                 }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         notifyHandler(-108, "");
                     }
                 });
         AppPreferences2 appPreferences = AppPreferences2.getInstance();
         try {
             Map<String, String> params = request.getParams();

             String ltime = appPreferences.getLtime();
             String cversion = AppInfoUtil.getVersionName(uploadThread.context);
             String time = DateUtil.format(new Date());
             // The sign key from AppPreferences2 is one of the parts of pkey.
             String userId = appPreferences.getSignKey();
             AppPreferences.getUid();
             String teacherId=AppPreferences.getAccountName();

             String personal_key3 = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
             // String concatenation puts the literal 1 right after the version, so version "3.2"
             // starts the input as "3.21" followed by time, sign key, account name, course id and
             // PERSONAL_KEY3; the same 1 is sent as platformSource.
             String pkey = EncryptUtil.encrypt(cversion + 1 + time + userId + teacherId+ message.getTargetId()
                     + personal_key3);

             params.put("courseID", message.getTargetId());
             params.put("teacherID", teacherId);
             // This is the JSON string built in run or in the upload callback, not the raw text
             // the user typed.
             params.put("messageContext", message.getContent());
             params.put("ltime", ltime);
             params.put("platformSource", 1 + "");
             params.put("version", cversion);
             params.put("time", time);
             params.put("pkey", pkey);
         } catch (AuthFailureError e) {
             // If reading the parameter map fails, the request is still queued with whatever
             // parameters were already put.
             e.printStackTrace();
         }
         BaseApplication.getRequestQueue().add(request);
    }
   

}
