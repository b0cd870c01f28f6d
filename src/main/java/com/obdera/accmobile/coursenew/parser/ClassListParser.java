/*
 * Turns a JSON response into a list of SubjectInfo2 entries, one per element of "classList", but
 * only when "code" is the string "1". Any other code, a missing or empty array, or unparseable
 * JSON yields an empty list, never null.
 */
package com.obdera.accmobile.coursenew.parser;

import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassListParser<S> extends BaseParser {
    @Override
    public List<S> parse(DataResult dataResult, String jsonString) {
        List<S> classInfoList = new ArrayList<S>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                JSONArray jsonArray = jsonObject.optJSONArray("classList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        SubjectInfo2 classInfo = new SubjectInfo2();
                        classInfo.setCourseId(jsonObject.optString("courseID"));//科目id
                        classInfo.setTitle(jsonObject.optString("courseName"));//科目名称
                        classInfo.setRemark(jsonObject.optString("tagId"));//科目类型id
                        classInfo.setExtra(jsonObject.optString("tagName"));//学科名称
                        classInfo.setNote(jsonObject.optString("url"));//课程封面
                        classInfo.setEnabled(true);//用来标识非已购买的科目
                        // The cast to S is unchecked: every element is a SubjectInfo2, so callers
                        // must use S as SubjectInfo2 or a supertype.
                        classInfoList.add((S) classInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // The opt* calls do not throw JSONException, so this catch only sees a failure of the
            // JSONObject constructor, and the method then returns the empty list.
            e.printStackTrace();
        }

        return classInfoList;
    }
}
