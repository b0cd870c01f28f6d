/*
 * Builds a flat list for a sectioned screen from a response whose code is "1". It first adds a
 * header and one CourseDetail per course from courseList. Then, when bookList is non-empty, it
 * adds a second header and a single CourseDetail holding all the books. Headers are CourseDetail
 * objects whose only video carries the title, made by buildHeaderSection. Entries are told apart
 * only by view type: 103 for headers, 3 for a course and 4 for the book block.
 */
package com.obdera.accmobile.coursefree.request.parser;

import com.obdera.accmobile.coursefree.entity.CourseBasicInfo;
import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseInfo;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> result, String json) {
        JSONObject jsonObject;
        List<S> list = null;
        try {
            jsonObject = new JSONObject(json);
            // Any other code, or a JSON parse failure, returns null. Code "1" with no courses
            // returns an empty, non-null list.
            if ("1".equals(jsonObject.optString("code"))) {
                list = new ArrayList<S>();
                // 课程列表
                String latestTitle = jsonObject.optString("promptCourse");
                JSONArray latestArray = jsonObject.optJSONArray("courseList");
                // The book section is handled inside this block, so books are added only when at
                // least one course exists.
                if (latestArray != null && latestArray.length() > 0) {
                    // Worked example: two courses and three books give five entries: header,
                    // course, course, header, book block.
                    S t1 = (S) buildHeaderSection(latestTitle, 103);
                    list.add(t1);
                    for (int i = 0; i < latestArray.length(); i++) {
                        JSONObject jo = latestArray.optJSONObject(i);
                        CourseDetail courseDetail = new CourseDetail();
                        courseDetail.setViewType(3);
                        CourseBasicInfo basicInfo = new CourseBasicInfo();
                        // JSON keys are copied into CourseBasicInfo setters exactly as paired
                        // here. This pairing, not the setter names, decides what each field holds,
                        // and code reading these fields must follow it. The integer fields use
                        // optInt and become 0 when the key is missing or not numeric.
                        basicInfo.setLessonCount(jo.optInt("dispOrder"));
                        basicInfo.setCourseName(jo.optString("classid"));
                        basicInfo.setCourseCode(jo.optString("closeDate"));
                        basicInfo.setCoverImage(jo.optString("courseid"));
                        basicInfo.setStartDate(jo.optString("price"));
                        basicInfo.setEndDate(jo.optString("EduSubjectName"));
                        basicInfo.setDescription(jo.optString("additionInfo"));
                        basicInfo.setOutline(jo.optString("CourseEduID"));
                        basicInfo.setShareUrl(jo.optString("mobileTitle"));
                        basicInfo.setSortOrder(jo.optInt("appShowStatus"));
                        basicInfo.setRating(jo.optInt("detailFlag"));
                        basicInfo.setQrCode(jo.optString("CourseEduName"));
                        basicInfo.setDetailUrl(jo.optString("payFlag"));
                        basicInfo.setPreviewUrl(jo.optString("description"));
                        basicInfo.setCoursePrice(jo.optString("SelEduSubjectName"));
                        basicInfo.setStudentCount(jo.optInt("orderno"));
                        basicInfo.setNotice(jo.optString("eduSubjectID"));
                        basicInfo.setTeacher(jo.optString("boardID"));
                        basicInfo.setLabel(jo.optString("isQuestions"));
                        courseDetail.setBasicInfo(basicInfo);
                        list.add((S) courseDetail);
                    }
                    // 图书列表
                    String latestTitle2 = jsonObject.optString("promptBook");
                    JSONArray latestArray2 = jsonObject.optJSONArray("bookList");
                    if (latestArray2 != null && latestArray2.length() > 0) {
                        S t2 = (S) buildHeaderSection(latestTitle2, 103);
                        list.add(t2);
                        CourseDetail courseDetail2 = new CourseDetail();
                        courseDetail2.setViewType(4);
                        List<CourseInfo> courseInfo2 = new ArrayList<>();
                        // All books share one CourseDetail with view type 4, whereas each course
                        // gets its own entry.
                        for (int i = 0; i < latestArray2.length(); i++) {
                            JSONObject jo = latestArray2.optJSONObject(i);
                            CourseInfo courseInfo = new CourseInfo();
                            // optBoolean gives false when stopSale is absent; the string fields
                            // default to an empty string. Books follow the same rule as courses:
                            // the key-to-setter pairing below is what readers of CourseInfo
                            // receive.
                            courseInfo.setEnabled(jo.optBoolean("stopSale"));
                            courseInfo.setName(jo.optString("flag"));
                            courseInfo.setCode(jo.optString("destine"));
                            courseInfo.setDescription(jo.optString("eBookID"));
                            courseInfo.setCoverUrl(jo.optString("productID"));
                            courseInfo.setTeacher(jo.optString("shortName"));
                            courseInfo.setStartTime(jo.optString("price"));
                            courseInfo.setEndTime(jo.optString("row"));
                            courseInfo.setLevel(jo.optString("accountRat"));
                            courseInfo.setPrice(jo.optString("accountFav"));
                            courseInfo.setSubject(jo.optString("accountSal"));
                            courseInfo.setGrade(jo.optString("orderNum"));
                            courseInfo.setStage(jo.optString("accountRev"));
                            courseInfo.setVideoUrl(jo.optString("isEbook"));
                            courseInfo.setImageUrl(jo.optString("addTime"));
                            courseInfo.setDuration(jo.optString("picPath"));
                            courseInfo.setStatus(jo.optString("productName"));
                            courseInfo.setRemark(jo.optString("initPrice"));
                            courseInfo.setCategory(jo.optString("giveNumber"));
                            courseInfo.setTags(jo.optString("author"));
                            courseInfo2.add(courseInfo);
                        }
                        courseDetail2.setCourseInfos(courseInfo2);
                        list.add((S) courseDetail2);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt methods return
            // defaults instead of throwing.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 构造列表头部
     */
    public CourseDetail buildHeaderSection(String title, int viewType) {
        // The title travels as the only CourseVideo in the section's video list, and header views
        // read it from there.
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
