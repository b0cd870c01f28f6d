/*
 * Picks the parser for a topic response from the request type stored on the result, puts the
 * parsed list on the result and returns it. Only topic list responses are cached. Their raw JSON
 * is saved to LocalCache when the request carried a non-empty cache parameter and at least one
 * topic was parsed.
 */
package com.telnofen.questionlibray.topic.parser;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.callback.DataResult;
import com.telnofen.questionlibray.common.helper.LocalCache;
import com.telnofen.questionlibray.topic.api.TopicApiType;

import java.util.List;

/**
 * 话题相关的返回数据的解析的管理类
 */

public class TopicResponseHandler<T> extends ResponseParser<T> {
    private TopicJsonParser parser = new TopicJsonParser<>();

    @Override
    public List<T> parse(DataResult<T> result, String data) {
        List<T> modules = null;
        // A body that is empty or does not start with a brace marks the result with JsonError and
        // returns null, so JSON arrays are rejected too.
        if (TextUtils.isEmpty(data) || !data.startsWith("{")) {
            result.setError("JsonError");
        } else {
            // Without request parameters the type is unknown, so nothing is parsed and null is
            // returned.
            if (result != null && result.getRequestParams() != null) {
                TopicApiType apiType = (TopicApiType) result.getRequestParams();
                switch (apiType) {
                    case GetTopicList:/*获取话题列表*/
                        modules = parser.parseTopicList(data);
                        result.setData(modules);

                        // Any non-empty value of cache enables saving.
                        String isCache = result.getRequestParams().getParams().get("cache");
                        if (!TextUtils.isEmpty(isCache) && modules != null && modules.size() > 0) {
                            if (BaseApplication.context != null) {
                                LocalCache.save(data, BaseApplication.context);
                            }
                        }
                       break;
                    case GetTopicDetail:/*获取话题的详情*/
                        modules = parser.parseTopicDetail(data);
                        result.setData(modules);
                        break;
                    case GetTopicDetailQuestion:
                        modules = parser.parseTopicQuestion(data);
                        result.setData(modules);
                        break;
                    case FocusOrNot:
                        modules = parser.parseFocusTopic(data);
                        result.setData(modules);
                        break;
                    default:
                        break;
                }
            }

        }
        return modules;
    }
}
