/*
 * Turns a JSON response into a list of SelectableItem objects, one per entry of the classList
 * array, each starting unselected. The result is null when the text is empty, when code is not 1
 * (a missing code reads as 0), or when the top-level JSON fails to parse. When code is 1 but
 * classList is missing or empty, the result is an empty list.
 */
package com.obdera.accmobile.notice.parser;

import android.text.TextUtils;

import com.obdera.accmobile.notice.model.SelectableItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String jsonString) {
        List<S> data = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                int code = json.optInt("code");
                if (code == 1) {
                    JSONArray item = json.optJSONArray("classList");
                    // The list is created before the array is read, so from here on a parse error
                    // mid-loop returns the items added so far instead of null.
                    data = new ArrayList<S>();
                    if (item != null && item.length() > 0) {
                        int len = item.length();
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject ins = item.getJSONObject(i);
                                SelectableItem selectableItem = new SelectableItem();
                                // The mapping is className to name, courseName to detail, courseID
                                // to subtitle and eduSubjectID to remark; optString turns any
                                // missing key into an empty string.
                                selectableItem.setName(ins.optString("className"));
                                selectableItem.setDetail(ins.optString("courseName"));
                                selectableItem.setSubtitle(ins.optString("courseID"));
                                selectableItem.setRemark(ins.optString("eduSubjectID"));
                                selectableItem.setSelected(false);
                                data.add((S) selectableItem);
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
