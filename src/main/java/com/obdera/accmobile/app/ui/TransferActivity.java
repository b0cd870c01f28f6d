/*
 * Loading screen that fetches course details for the ids in the "extra_string_array" extra and
 * then sends the user to a player or to the main screen. onCreate shows a centred loading view. It
 * then either schedules a login redirect, when no user is logged in, or sends a signed Volley
 * request. The response and error callbacks never navigate directly; they post codes to
 * messageHandler, whose switch does the navigation. Code 9526 opens login, 9527 the main screen,
 * 9528 plays the first video and 9529 opens the course home, and each of these actions finishes
 * this activity.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.analysis.crypto.SignUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.ui.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程正常界面跳转
 */
public class TransferActivity extends Activity {

    /**
     * Log tag used for the raw response and for request errors.
     */
    private String tag = "TransferActivity";
    private String courseId = "";
    /**
     * Read from "extra_string_array". When present it must hold at least two entries, index 0 the
     * cware id and index 1 the video id, or requestCourseInfo throws when indexing it.
     */
    private String[] courseParams = null;
    /**
     * Created with the activity on the main thread, so the posted codes run their navigation
     * there.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = null;
            switch (msg.what) {
                case 9526:
                    exitWithResult();
                    break;
                case 9527:
                    startActivityWithSubject("", MainActivity.class);
                    finish();
                    break;
                case 9528:
                    bundle = msg.getData();
                    // Unchecked cast: parseResponse puts this entry in the bundle as an ArrayList
                    // of CourseVideo.
                    ArrayList<CourseVideo> videoList = (ArrayList<CourseVideo>) bundle.getSerializable("videoList");
                    playVideoList(videoList);
                    break;
                case 9529:
                    bundle = msg.getData();
                    // When the response had no courseList entry, the bundle holds no "courseID"
                    // and this field becomes null.
                    courseId = bundle.getString("courseID");
                    openMainCourse();
                    break;
                default:
                    break;
            }
            return true;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingView();// 显示加载界面
        loadCourseData();
    }

    /**
     * 加载课程到指定页面
     */
    private void loadCourseData() {
        Intent intent = getIntent();
        // 获取参数
        courseParams = intent.getStringArrayExtra("extra_string_array");
        if (AppPreferences.isLogin()) {
            requestCourseInfo();
        } else {
            // When logged out, the login redirect runs after a 1000 ms delay, and the loading view
            // stays visible until then.
            messageHandler.sendEmptyMessageDelayed(9526, 1000);
        }
    }

    /**
     * 跳转登录并关闭当前页面
     */
    private void exitWithResult() {
        // Opens account login through LoginHelper and then finishes, so the login screen replaces
        // this one.
        LoginHelper.startAccountLoginActivity(TransferActivity.this,
                66696);
        finish();
    }

    /**
     * 页面加载提示
     */
    private void showLoadingView() {
        // Built in code with no layout file: a RelativeLayout holding a LoadingView that is
        // centred by CENTER_IN_PARENT.
        RelativeLayout layout = new RelativeLayout(this);
        LoadingView loadingView = new LoadingView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params);
        loadingView.show();
        loadingView.setMessage("正在初始化数据...");
        layout.addView(loadingView);
        setContentView(layout);
    }

    /**
     * 加载课程信息
     */
    private void requestCourseInfo() {
        // 跟服务器获取课程详情接口
        Properties props = ConfigManager.getInstance().getProperties();
        String uid = AppPreferences.getUid();
        String timeStr = DateUtil.format(new Date());
        String privateKey = AppPreferences2.getInstance().getPrivateKey();
        String pkey = uid + "";
        Map<String, String> params = new HashMap<String, String>();
        // A fresh random long is added to every request.
        params.put("random", new Random().nextLong() + "");
        String videoId = "", cwareId = "";
        if (courseParams != null) {
            cwareId = courseParams[0];
            videoId = courseParams[1];
        }
        params.put("videoID", videoId);
        params.put("", cwareId);
        // The signature input is the uid, cware id, formatted time and stored private key joined
        // with no separators. For example, uid "u1", cware "c2", time "T" and key "K" sign
        // "u1c2TK". The same timeStr is also sent as the "time" parameter.
        pkey += cwareId + timeStr + privateKey;

        String str = SignUtil.sign(pkey);
        params.put("pkey", str);
        params.put("time", timeStr);
        params.put("uid", uid);
        params.put("isMObileClass", "0");
        // The endpoint is the "courseapi" property followed by "CWARE_DETAIL", and
        // StringUtil.buildUrl adds the parameters.
        String courseUrl = props.getProperty("courseapi")
                + props.getProperty("CWARE_DETAIL");
        String url = StringUtil.buildUrl(courseUrl, params);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String msg) {
                        parseResponse(msg);
                    }

                    public void parseResponse(String response) {
                        Log.v(tag, response);
                        // An empty response, or a JSON error caught below, sends no message, so
                        // the loading view stays on screen.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                Bundle b = new Bundle();
                                JSONArray array = json.optJSONArray("courseList");
                                // The first courseList entry's courseID is put in the bundle
                                // before the branches, so every message below carries it.
                                if (array != null && array.length() > 0) {
                                    JSONObject object = (JSONObject) array
                                            .get(0);
                                    b.putString("courseID",
                                            object.optString("courseID"));
                                }
                                // Playback (9528) happens only when code is "1" and videoList is
                                // not empty. Any other code, or a missing or empty videoList, goes
                                // to the course home (9529).
                                if ("1".equals(json.optString("code"))) {
                                    JSONArray videoArray = json
                                            .optJSONArray("videoList");
                                    if (videoArray != null && videoArray.length() > 0) {
                                        ArrayList<CourseVideo> videoList = new ArrayList<CourseVideo>();
                                        for (int i = 0; i < videoArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) videoArray
                                                    .get(i);
                                            CourseVideo video = new CourseVideo();
                                            video.setCwID(jsonObject.optString("cwareid"));
                                            video.setCwareID(jsonObject.optString("cwareID"));
                                            video.setCwareUrl(jsonObject.optString("cwareurl"));
                                            video.setVideoUrl(jsonObject.optString("videourl"));
                                            video.setVideoType(jsonObject.optString("videoType"));
                                            video.setVideoName("");
                                            videoList.add(video);
                                        }
                                        b.putSerializable(
                                                "videoList",
                                                videoList);
                                        Message msg = new Message();
                                        msg.what = 9528;
                                        msg.setData(b);
                                        messageHandler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 9529;
                                        msg.setData(b);
                                        messageHandler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 9529;
                                    msg.setData(b);
                                    messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) {
                // On a network or server error, the error is logged, a toast is shown and 9527 is
                // posted to open the main screen.
                Log.v(tag, err.toString());
                Toast.makeText(TransferActivity.this, "",
                        Toast.LENGTH_SHORT).show();
                messageHandler
                        .sendEmptyMessage(9527);
            }
        });
        // The request joins the application's shared queue, and its listeners run when the
        // response arrives.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 打开课程首页
     */
    private void openMainCourse() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("target",5);
        startActivity(intent);
        this.finish();
    }

    /**
     * 播放指定的课程
     *
     * @param videoList
     */
    private void playVideoList(ArrayList<CourseVideo> videoList) {
        // Only the first video is played, using its name and URL. The activity finishes even when
        // the list is null or empty, in which case nothing is played.
        if (null != videoList && videoList.size() > 0) {
            CourseVideo video = videoList.get(0);
            HlsVideoItem videoItem = new HlsVideoItem();
            videoItem.setName(video.getVideoName());
            videoItem.setUrl(video.getVideoUrl());
            PlayerNavigator.openProxyPlayer(this, null,
                    1, 0, videoItem);
        }
        finish();
    }

    /**
     * 跳到首页
     *
     * @param cls
     */
    private void startActivityWithSubject(String subjectId, Class<?> cls) {
        // The subject id travels in the "subjectId" extra, and this method finishes the activity
        // after starting the target.
        Intent intent = new Intent(this, cls);
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
        this.finish();
    }
}
