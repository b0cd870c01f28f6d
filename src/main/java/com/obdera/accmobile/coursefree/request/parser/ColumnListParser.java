/*
 * Parses a response whose code is "1" into one CourseDetail per entry of finalList. Each entry
 * gets a view type looked up from its columnType and, when present, the videos built from its
 * messageList. Any other code, an empty or absent finalList, or JSON that cannot be parsed yields
 * null instead of a list. The DataResult argument is never touched.
 */
package com.obdera.accmobile.coursefree.request.parser;

import com.obdera.accmobile.coursefree.entity.CourseDetail;
import com.obdera.accmobile.coursefree.entity.CourseVideo;
import com.obdera.accmobile.coursefree.layout.TitleStyleMapper;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnListParser<S> extends BaseParser<S> {

    @Override
    public List<S> parse(DataResult<S> result, String json) {
        JSONObject jsonObject;
        List<S> list = null;
        try {
            jsonObject = new JSONObject(json);
            if ("1".equals(jsonObject.optString("code"))) {
                JSONArray jsonArray = jsonObject.optJSONArray("finalList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    list = new ArrayList<S>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        // 列类型
                        String columnType = obj.optString("columnType");
                        CourseDetail section = new CourseDetail();
                        // The raw columnType is also kept as the layout type, beside the mapped
                        // style code.
                        section.setViewType(TitleStyleMapper.getStyleCode(columnType));
                        section.setLayoutType(columnType);
                        JSONArray jsonArray2 = obj.optJSONArray("messageList");
                        // A column without messages is still added to the list, just without
                        // videos.
                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                            List<CourseVideo> list2 = new ArrayList<CourseVideo>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject obj2 = jsonArray2.optJSONObject(j);
                                CourseVideo item = new CourseVideo();
                                // Each setter receives the JSON key written beside it. Screens
                                // reading CourseVideo depend on this pairing, not on the setter
                                // names.
                                item.setType(obj2.optString("classTypeID"));
                                item.setName(obj2.optString("contextTeacher"));
                                item.setLessonId(obj2.optString("modelID"));
                                // This value is read from the outer column object, so every video
                                // in one column gets the same value.
                                item.setSectionId(obj.optString("eduSubjectName"));
                                item.setTitle(obj2.optString("title"));
                                item.setResolution(obj2.optString("mobelName"));
                                item.setDefinition(obj2.optString("columnType"));
                                item.setUrl(obj2.optString("contextUrl"));
                                item.setDuration(obj2.optString("description"));
                                item.setRemark(obj2.optString("contextImg"));
                                list2.add(item);
                            }
                            section.setVideos(list2);
                        }
                        // This cast is unchecked, so callers must instantiate S as CourseDetail or
                        // a supertype of it.
                        list.add((S) section);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor here can throw, because the opt methods return
            // defaults. A parse error therefore returns null.
            e.printStackTrace();
        }
        return list;

    }

}
