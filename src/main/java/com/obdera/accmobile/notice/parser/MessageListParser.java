/*
 * Builds one flat list of NoticeItem objects from a JSON response, first from every entry of
 * studentMessageList and then from every entry of teacherMessageList. Both arrays are mapped field
 * for field in the same way. Each entry's messageContext holds a nested JSON string, and its
 * messageContent becomes the item's content. The result is null for empty input, for a code other
 * than 1, or for a failure parsing the top-level JSON. When code is 1 and both arrays are missing
 * or empty, it is an empty list.
 */
package com.obdera.accmobile.notice.parser;

import android.text.TextUtils;

import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String jsonString) {
        List<S> data = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                int code = json.optInt("code");
                if (code == 1) {
                    JSONArray student = json.optJSONArray("studentMessageList");
                    // One list collects both arrays, so with 2 student and 3 teacher entries the
                    // result has 5 items, the student ones at indexes 0 and 1. Since the list
                    // exists from here on, any later exception returns the items added before it
                    // rather than null.
                    data = new ArrayList<S>();
                    if (student != null && student.length() > 0) {
                        int len = student.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject ins = student.getJSONObject(i);
                                NoticeItem noticeItem = new NoticeItem();
                                noticeItem.setId(ins.optInt("ID"));
                                noticeItem.setClassName(ins.optString("className"));
                                noticeItem.setCourseId(ins.optString("courseID"));
                                // courseName is stored as the title and createTime as the date,
                                // both unconverted.
                                noticeItem.setTitle(ins.optString("courseName"));
                                noticeItem.setDate(ins.optString("createTime"));
                                // messageContext is itself JSON text. If it is not valid JSON the
                                // constructor below throws and the outer catch ends the whole
                                // parse, so this entry and every later entry of both arrays are
                                // dropped.
                                String context = ins.optString("messageContext");
                                if (StringUtil.isNotEmpty(context)) {
                                    JSONObject msg_json = new JSONObject(context);
                                    noticeItem.setContent(msg_json.optString("messageContent"));
                                } else {
                                    // An empty messageContext gives empty content instead of an
                                    // attempt to parse it.
                                    noticeItem.setContent("");
                                }
                                noticeItem.setRownum(ins.optInt("rownum"));
                                noticeItem.setTeacherId(ins.optString("teacherID"));
                                noticeItem.setTeacherImg(ins.optString("teacherImg"));
                                noticeItem.setTeacherName(ins.optString("teacherName"));
                                data.add((S) noticeItem);
                            }
                        }
                    }
                    // This array is read only after the student loop finishes, so teacher items
                    // always follow student items. data is already non-null here because this sits
                    // inside the code == 1 branch.
                    JSONArray teacher = json.optJSONArray("teacherMessageList");
                    if (teacher != null && teacher.length() > 0) {
                        int len = teacher.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject ins = teacher.getJSONObject(i);
                                NoticeItem noticeItem = new NoticeItem();
                                noticeItem.setId(ins.optInt("ID"));
                                noticeItem.setClassName(ins.optString("className"));
                                noticeItem.setCourseId(ins.optString("courseID"));
                                noticeItem.setTitle(ins.optString("courseName"));
                                noticeItem.setDate(ins.optString("createTime"));
                                String context = ins.optString("messageContext");
                                if (StringUtil.isNotEmpty(context)) {
                                    JSONObject msg_json = new JSONObject(context);
                                    noticeItem.setContent(msg_json.optString("messageContent"));
                                } else {
                                    noticeItem.setContent("");
                                }
                                noticeItem.setRownum(ins.optInt("rownum"));
                                noticeItem.setTeacherId(ins.optString("teacherID"));
                                noticeItem.setTeacherImg(ins.optString("teacherImg"));
                                noticeItem.setTeacherName(ins.optString("teacherName"));
                                data.add((S) noticeItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ArrayList<S>) data;
    }
}
