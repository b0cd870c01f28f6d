/*
 * Builds a one-element list holding a TaskInfo from a single JSON reply. The raw reply is logged
 * first, then read with opt getters, so missing keys become 0 or an empty string instead of
 * failing.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.entity.TaskInfo;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> dataResult, String response) {
        List<S> ls = new ArrayList<>();
        try {
            LogUtil.logError(">>>>>>>>>" + response);
            JSONObject jo = new JSONObject(response);
            // The "code" value is stored as the status whatever it is; no success check is made
            // here.
            int code = jo.optInt("code");
            int count = jo.optInt("activityType");
            String title = jo.optString("activityDesc");
            String content = jo.optString("activityName");
            String url = jo.optString("msg");
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.setStatus(code);
            taskInfo.setCount(count);
            taskInfo.setTitle(url);
            taskInfo.setUrl(title);
            taskInfo.setContent(content);
            // The unchecked cast means S must accept a TaskInfo; a mismatch only shows where the
            // caller reads the element.
            ls.add((S) taskInfo);
        } catch (JSONException e) {
            // Malformed JSON leaves the list empty rather than null.
            e.printStackTrace();
        }

        return ls;
    }
}
