/*
 * Logs the raw reply, then maps the whole JSON body with Gson onto one
 * CourseProcessDetailsResponse, returned as the only item of a list.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CourseProcessDetailsParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> result, String data) {
        LogUtil.logError(">>>>>jixujiaoyu getCourseProcessTest json = " + data);
        List<S> stList = new ArrayList<>();
        // Any exception from Gson is caught and logged, so the caller gets an empty list rather
        // than the error.
        try {
            Gson gson = new Gson();
            stList.add((S) gson.fromJson(data, CourseProcessDetailsResponse.class));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }

        return stList;
    }
}
