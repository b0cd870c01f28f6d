/*
 * Turns a course chapter response into a list of Chapter2 objects and, as it goes, rewrites the
 * stored chapters and video points for that course through VideoPointStore. parseList and parse
 * both forward to parseChapters. The course id comes from the request's cwID parameter rather than
 * from the body. The chapter payload sits as an encoded string in the ret field, so it is decoded
 * and then parsed as JSON a second time.
 */
package com.obdera.accmobile.hlsplayer.parser;

import android.text.TextUtils;

import com.obdera.accmobile.hlsplayer.data.database.VideoPointStore;
import com.obdera.accmobile.hlsplayer.entity.Chapter2;
import com.obdera.accmobile.hlsplayer.entity.VideoPoint;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 根据课程id获取章节列表 
 */
public class ChapterListParser extends BaseParser {

	/**
	 * Framework entry point; it delegates so that callers of parseList and parse get the same
	 * result.
	 */
	@Override
	public List parseList(DataResult dataResult, String jsonString) {
		return parse(dataResult, jsonString);
	}

	@SuppressWarnings("unchecked")
	public ArrayList parse(DataResult dataResult, String jsonString) {
		return parseChapters(jsonString, dataResult);
	}

    /**
     * Returns null when the input is empty, when code is not 1 (after msg is copied into the
     * result), when chapterlist is empty, or when parsing throws before any chapter is added. A
     * throw partway through returns the chapters built so far, and their store writes stay in
     * place.
     */
    public ArrayList parseChapters(String jsonStr, DataResult dataResult) {
        ArrayList<Chapter2> chapters = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing or non-numeric code falls back to -1 and takes the error branch below.
                int code = jsonObject.optInt("code", -1);
                if (code == 1) {
                    String rets = jsonObject.optString("ret");
                    // ret holds the JSON as an encoded string, so it must pass through
                    // UrlHelper.decode before the second JSONObject parse.
                    String ret = UrlHelper.decode(rets);
                    JSONObject json = new JSONObject(ret);
                    JSONArray chaptersJS = json.optJSONArray("chapterlist");
                    String downloadVersion = json.optString("updateTime"); // 获取更新时间
                    // The course id is read from the cwID request parameter; it tags every chapter
                    // and point and keys the store clean-up.
                    String cwareID = dataResult.getRequestParams().getParams()
                            .get("cwID");
                    // 获取章节
                    int length = chaptersJS.length();
                    // If chapterlist is absent, chaptersJS is null and the length call throws. The
                    // catch then returns null as in the empty case, but without setting a message.
                    if (length > 0) {
                        // Stored points for the course are cleared only after a non-empty list has
                        // arrived. An empty response leaves earlier data untouched, and new points
                        // are not mixed with old ones.
                        VideoPointStore.clearVideoPoints(cwareID);
                        // 更新视频点
                        chapters = new ArrayList<Chapter2>();
                        for (int i = 0; i < length; i++) {
                            Chapter2 chapterItem = new Chapter2();
                            JSONObject chapter = chaptersJS.optJSONObject(i);
                            
                            chapterItem.setChapterId(chapter.optString("chapterid"));
                            chapterItem.setChapterName(chapter.optString("chaptertname"));
                            chapterItem.setOrder(chapter.optInt("order"));
                           
							chapterItem.setCwareId(cwareID);// 保存课程id
							// Each chapter is saved as soon as its fields and course id are set,
							// before its points are read.
							VideoPointStore.saveChapter(chapterItem, cwareID);
                            JSONArray videos = chapter
                                    .optJSONArray("videoPointList");
                            // A chapter without videoPointList gets no points, and setVideoPoints
                            // is not called for it.
                            int videolen = videos == null ? 0 : videos.length();
                            if (videolen > 0) {
                                List<VideoPoint> videoPoints = new ArrayList<VideoPoint>();
                                for (int j = 0; j < videolen; j++) {
                                    VideoPoint v = new VideoPoint();
                                    JSONObject video = videos.optJSONObject(j);
                                    v.setCwareId(cwareID);
                                    v.setPointName(video.optString("pointName"));
                                    // videoID goes through StringUtil.normalize; the other point
                                    // fields are stored as received.
                                    v.setVideoId(StringUtil.normalize(video
                                            .optString("videoID")));
                                    // Each point takes its chapter id from the parent chapter, not
                                    // from the point JSON.
                                    v.setChapterId(chapterItem.getChapterId());
                                    v.setPointId(video.optString("pointID"));
                                    v.setPointTime(video.optString("pointTime"));
                                    v.setPointTimeEnd(video.optString("pointTimeEnd"));
                                    v.setInnerCwareId(video.optString("innerCwareID"));
                                    v.setSmallListId(video.optString("smallListID"));
                                    videoPoints.add(v);
                                    // Points are saved one at a time as they are built, so a later
                                    // failure leaves these already written.
                                    VideoPointStore.saveVideoPoint(v);
                                }
                                chapterItem.setVideoPoints(videoPoints);
                            }
                            chapters.add(chapterItem);
                        }
                    } else {
                        // The null return signals that there is no data, and the message gives the
                        // caller text to show.
                        dataResult.setMessage("课程下还没有知识点数据");
                        return null;
                    }
                } else {
                    dataResult.setMessage(jsonObject.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapters;
    }
}
