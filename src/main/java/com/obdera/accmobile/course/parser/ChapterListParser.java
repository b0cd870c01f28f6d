/*
 * Turns the chapter-list response into CourseChapter objects, each holding its CourseVideo list,
 * and mirrors them into FreeCourseStore as it goes. parse reads the cwID request parameter and
 * hands it to parseChapters, which stamps it on every chapter and video. The response must carry
 * code 1 and a ret string that decodes to a JSON object with a chapterlist array. The chapters and
 * videos stored under the "1" key are deleted only once that array is known to be non-empty. After
 * that, each chapter and each video is saved as soon as it is built, so the store fills in
 * response order.
 */
package com.obdera.accmobile.course.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseChapter;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.data.database.FreeCourseStore;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程章节列表解析类
 */
@SuppressWarnings("unchecked")
public class ChapterListParser extends BaseParser {

    @Override
    public List parse(DataResult dataResult, String jsonResponse) {
        // The courseware id comes only from the request that produced this response; the response
        // body is never read for it.
        String cwId = dataResult.getRequestParams().getParams().get("cwID");
        return parseChapters(jsonResponse, cwId);
    }







    public ArrayList<CourseChapter> parseChapters(String jsonStr,
                                                  String cwId) {
        // Stays null on blank input, on a code other than 1, on a missing or empty chapterlist, or
        // on an exception thrown before the list is created.
        ArrayList<CourseChapter> chapters = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.optInt("code");
                if (code != 1) {
                    return chapters;
                }
                String ret = jsonObject.optString("ret");
                ret = UrlHelper.decode(ret);
                // The decoded ret text must itself be a JSON object; otherwise the constructor
                // throws and the catch returns null, because chapters does not exist yet.
                JSONObject jsonObjectChapter = new JSONObject(ret);
                JSONArray jArraychapterlist = jsonObjectChapter
                        .optJSONArray("chapterlist");
                String updateTime = jsonObjectChapter.optString("updateTime");
                if (jArraychapterlist != null) {
                    int count = jArraychapterlist.length();
                    // An empty array returns null before the store is touched, so the free
                    // chapters and videos saved earlier survive.
                    if (count > 0) {
                        FreeCourseStore.deleteFreeChapters("1");
                        FreeCourseStore.deleteFreeVideos("1");
                    } else{
                        return null;
                    }
                    chapters = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        CourseChapter courseChapter = new CourseChapter();
                        JSONObject jsonObjectCourse = jArraychapterlist
                                .optJSONObject(i);
                        courseChapter.setChapterId(jsonObjectCourse
                                .optString("chapterid"));
                        courseChapter.setChapterName(jsonObjectCourse
                                .optString("chaptertname"));
                        courseChapter.setOrder(jsonObjectCourse
                                .optString("order"));
                        courseChapter.setOutChapterId(jsonObjectCourse
                                .optString("outchapterID"));
                        courseChapter.setCwId(cwId);
                        // Saved before its videos are parsed, so a failure inside the video loop
                        // still leaves this chapter in the store.
                        FreeCourseStore.saveFreeChapter(courseChapter, "1");
                        JSONArray jArrayvideolist = jsonObjectCourse
                                .optJSONArray("videoChapterList");
                        // setVideos is called only here, so a chapter without videos keeps
                        // whatever video list CourseChapter starts with.
                        if (null != jArrayvideolist && jArrayvideolist.length() > 0) {
                            int videoCout = jArrayvideolist.length();
                            List<CourseVideo> videos = new ArrayList<>();
                            for (int j = 0; j < videoCout; j++) {
                                CourseVideo cv = new CourseVideo();
                                JSONObject jsonObjectVideo = jArrayvideolist
                                        .optJSONObject(j);
                                // optString gives an empty string for a missing key, so a blank or
                                // absent videoname falls back to title; when videoname is used,
                                // the untrimmed original is stored.
                                if (!jsonObjectVideo.optString("videoname")
                                        .trim().equals("")) {
                                    cv.setVideoName(jsonObjectVideo
                                            .optString("videoname"));
                                } else {
                                    cv.setVideoName(jsonObjectVideo
                                            .optString("title"));
                                }
                                cv.setPointName(jsonObjectVideo
                                        .optString("pointname"));
                                cv.setDemoType(jsonObjectVideo
                                        .optString("demotype"));
                                String order = courseChapter.getOrder();
                                // This reduces to an empty order or order "1". For such a chapter
                                // every video overwrites the chapter's demo type, so the last
                                // video wins: three videos with demotypes A, B and C leave the
                                // chapter with C.
                                if (StringUtil.isEmpty(order) || (StringUtil.isNotEmpty(order) && order.equals("1"))) {
                                    courseChapter.setDemoType(jsonObjectVideo
                                            .optString("demotype"));
                                }
                                cv.setPointId(jsonObjectVideo
                                        .optString("pointid"));
                                cv.setVideoOrder(jsonObjectVideo
                                        .optString("videoOrder"));
                                cv.setZipVideoUrl(jsonObjectVideo
                                        .optString("videozipurl"));
                                cv.setZipVideoHDUrl(jsonObjectVideo
                                        .optString("videoHDzipurl"));
                                cv.setChapterID(jsonObjectVideo
                                        .optString("chapterid"));
                                cv.setAudioUrl(jsonObjectVideo
                                        .optString("audiourl"));
                                cv.setVideoUrl(jsonObjectVideo
                                        .optString("videourl"));
                                cv.setModTime(jsonObjectVideo.optString("modTime"));
                                cv.setTitle(jsonObjectVideo.optString("title"));
                                cv.setZipAudioUrl(jsonObjectVideo.optString("audiozipurl"));
                                cv.setVideoID(jsonObjectVideo.optString("NodeID"));

                                cv.setVideoHDUrl(jsonObjectVideo.optString("videoHDurl"));
                                cv.setLength(TimeUtil
                                        .parseTime(jsonObjectVideo
                                                .optString("length")));
                                cv.setVideoType(jsonObjectVideo
                                        .optString("videotype"));
                                // Overrides the chapterid read from the video itself, so every
                                // video carries its parent chapter's id.
                                cv.setChapterID(courseChapter.getChapterId());
                                cv.setCwID(cwId);
                                cv.setFree(true);// 设置是否是试听视频
                                // Each video is stored under the same "1" key that the deletes and
                                // the chapter save use.
                                FreeCourseStore.saveFreeVideo(cv, "1");
                                videos.add(cv);
                            }
                            courseChapter.setVideos(videos);
                        }
                        chapters.add(courseChapter);
                    }
                } else {
                    return null;
                }

            }
            return chapters;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns the chapters completed so far, or null if the list was not yet
            // created; chapters and videos already saved stay in the store.
            return chapters;
        }
    }


}
