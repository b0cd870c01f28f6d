/*
 * Stores watch-position history from the server. For code "1", each "history" item becomes a
 * HistoryEntry saved through LastPositionDao.saveSyncedRecord. The method always returns null, so
 * callers see the result only through the stored records.
 */
package com.obdera.accmobile.coursenew.parser;

import android.util.Log;

import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步观看视频的最后一次位置（包括课件cwareId、课程的eduSubjectID、视频的cwId）
 */
public class HistoryParser extends BaseParser {

    @Override
    public List parse(DataResult dataResult, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Log.e("history",jsonString);
            // getString and getJSONArray throw when "code" or "history" is missing; the catch then
            // ends parsing with nothing saved.
            if ("1".equals(jsonObject.getString("code"))) {
                JSONArray jsonArray = jsonObject.getJSONArray("history");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    Log.d("NextBeginTimeParser", "同步最后看课位置成功");
                    jsonObject = jsonArray.getJSONObject(i);
                    HistoryEntry historyEntry = new HistoryEntry();
                    historyEntry.setCwareName(jsonObject.optString("cwareName"));
                    historyEntry.setVideoName(jsonObject.optString("videoName"));
                    historyEntry.setCwareUrl(jsonObject.optString("cwareUrl"));
                    historyEntry.setUid(jsonObject.optString("uid"));
                    historyEntry.setCwareId(jsonObject.optString("cwareid"));
                    // The video id is passed through StringUtil.normalize before it is stored.
                    historyEntry.setVideoId(StringUtil.normalize(jsonObject.optString("videoid")));
                    // optInt gives 0 when nextBeginTime is missing or not numeric.
                    historyEntry.setNextBeginTime(jsonObject.optInt("nextBeginTime"));
                    historyEntry.setUpdateTime(jsonObject.optString("updateTime"));
                    historyEntry.setCwid(jsonObject.optString("cwid"));
                    historyEntry.setEduSubjectId(jsonObject.optString("eduSubjectID"));
                    // Each entry is saved as soon as it is built, so entries saved before a
                    // failing element stay stored.
                    LastPositionDao.saveSyncedRecord(historyEntry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
