/*
 * Turns a forum-topic response with code "1" into two entries. The first is a header carrying the
 * response title with view type 101. The second is one CourseDetail with view type 14 whose
 * chapters are the topics, each a CourseSection filled from fixed JSON keys. When topicList is
 * missing or empty, the code is not "1", or parsing fails, the result is null.
 */
package com.obdera.accmobile.coursefree.request.parser;

import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseSection;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> result, String json) {
        JSONObject jsonObject;
        List<S> list = null;
        try {
            jsonObject = new JSONObject(json);
            if ("1".equals(jsonObject.optString("code"))) {
                String title = jsonObject.optString("title");
                // Topics are collected first and wrapped only after the loop, so list stays null
                // unless at least one topic exists.
                List<CourseSection> chapters = new ArrayList<>();
                // 获取主题帖
                JSONArray jsonArray = jsonObject.optJSONArray("topicList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CourseSection section = new CourseSection();
                        // getJSONObject throws when an entry is not an object. The catch then sets
                        // list to null, so a single bad entry discards every topic.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Keys are paired to CourseSection setters exactly as written. The
                        // pairing, not the setter names, tells what each field holds.
                        section.setSectionDuration(jsonObject2.optString("content2"));
                        section.setSectionOrder(jsonObject2.optString("addtime"));
                        section.setSectionLevel(jsonObject2.optString("uid"));
                        section.setSectionTag(jsonObject2.optString("username"));
                        section.setSectionNote(jsonObject2.optString("avatarurl"));
                        section.setSectionTitle(jsonObject2.optString("ttName"));
                        section.setSectionName(jsonObject2.optString("profileUrl"));
                        section.setSectionStatus(jsonObject2.optString("nickName"));
                        section.setSectionCode(jsonObject2.optString("topicUrl"));
                        section.setSectionUrl(jsonObject2.optString("ttid"));
                        section.setSectionRemark(jsonObject2.optString("topicid"));
                        chapters.add(section);
                    }
                    list = new ArrayList<>();
                    S t1 = (S) buildHeaderSection(title, 101);
                    list.add(t1);
                    CourseDetail detail = new CourseDetail();
                    detail.setViewType(14);
                    detail.setChapters(chapters);
                    list.add((S) detail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 构造列表头部
     */
    public CourseDetail buildHeaderSection(String title, int viewType) {
        // This header has the same shape as the one in CourseListParser: the title sits in its
        // single video.
        CourseDetail courseSection = new CourseDetail();
        courseSection.setViewType(viewType);
        List<CourseVideo> items = new ArrayList<CourseVideo>();
        CourseVideo item = new CourseVideo();
        item.setTitle(title);
        items.add(item);
        courseSection.setVideos(items);
        return courseSection;
    }
}
