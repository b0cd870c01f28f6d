/*
 * Turns the calendar JSON response into a list of DaytestRecord objects. parse hands the text to
 * parseCalendar and logs any exception instead of throwing it. Records are read only when the
 * top-level code is the string "1"; otherwise the list stays empty.
 */
package com.obdera.accmobile.daytest.parser;

import com.obdera.accmobile.daytest.DaytestRecord;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络数据的解析
 */
public class CalendarParser extends BaseParser<DaytestRecord> {


    @Override
    public List<DaytestRecord> parse(DataResult<DaytestRecord> dataResult, String result) {
        List<DaytestRecord> dayTestRecords = null;
        try {
            dayTestRecords = parseCalendar(result);
        } catch (Exception e) {
            Logger.info("CalendarParser", "网络数据解析异常");
        }

        return dayTestRecords;
    }


    /**
     * json解析
     */
    public List<DaytestRecord> parseCalendar(String json) {

        // Created before parsing, so bad JSON, a different code or a missing calendarInfo array
        // all give an empty list rather than null. Records added before an exception are kept.
        List<DaytestRecord> dayts = new ArrayList<DaytestRecord>();
        try {
            JSONObject jo = new JSONObject(json);
            String code = jo.optString("code");
            Logger.info("GetCalendarRecordParser", code);
            if ("1".equals(code)) {
                JSONArray joArray = jo.optJSONArray("calendarInfo");
                if (joArray != null) {
                    for (int i = 0; i < joArray.length(); i++) {
                        DaytestRecord daytestRecord = new DaytestRecord();
                        // If an element is not an object this gives null and the next call throws,
                        // so the catch returns the records collected up to that point.
                        JSONObject jsonObject = joArray.optJSONObject(i);
                        daytestRecord.setRate(jsonObject.optString("isRight"));
                        daytestRecord.setAnswer(jsonObject.optString("createTime"));
                        dayts.add(daytestRecord);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info("CalendarParser", "json解析异常");
        }
        return dayts;
    }


}
