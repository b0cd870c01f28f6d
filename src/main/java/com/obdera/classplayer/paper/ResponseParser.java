/*
 * Turns one JSON reply into a map: code and paper as strings, empty when absent, and timelist as
 * TimePoint objects, put only when the array exists. Any failure to read or parse sets code to 0.
 */
package com.obdera.classplayer.paper;

import com.obdera.framework.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新讲义接口的返回：code、讲义内容 paper 和时间点列表 timelist（每项 divID、time 秒、page）
 */
public class ResponseParser {

    public static Map<String, Object> parse(InputStream stream) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(StreamUtil.readString(stream));
            result.put("code", json.optString("code"));
            result.put("paper", json.optString("paper"));
            JSONArray array = json.optJSONArray("timelist");
            if (array != null) {
                List<TimePoint> timePoints = new ArrayList<TimePoint>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TimePoint point = new TimePoint();
                    point.setTitle(item.optString("divID"));
                    // A missing divID reads as empty and a missing time or page as 0.
                    point.setTime(item.optInt("time"));
                    point.setPage(item.optInt("page"));
                    timePoints.add(point);
                }
                result.put("timelist", timePoints);
            }
        } catch (Exception e) {
            // Values put before the failure stay, so paper may be set while code is 0.
            result.put("code", "0");
        }
        return result;
    }
}
