/*
 * Logs the raw reply, then uses Gson to map the whole body onto one CourseProcessListResponse,
 * which becomes the single list item.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CourseProcessListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parse(DataResult<S> result, String data) {
        LogUtil.logError(">>>>>jixujiaoyu json = " + data);
        List<S> stList = new ArrayList<>();
        // Parse failures are caught and logged. The caller then gets an empty list, never null.
        try {
            Gson gson = new Gson();
            stList.add((S) gson.fromJson(data, CourseProcessListResponse.class));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }

        return stList;
    }
}
