/*
 * Parses an expert-module JSON response into a list. The request type held by the base parser
 * picks which codec method runs. The DataResult is marked successful only when that list has
 * items.
 */
package com.telnofen.questionlibray.expert.model.parser;

import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.expert.model.ExpertJsonCodec;
import com.telnofen.questionlibray.expert.model.api.ExpertRequestType;

import java.util.List;

/*
 * 类描述：用于解析名师回答和名师列表
 */
public class ExpertResponseParser<S> extends ResponseParser<S> {
    /**
     * Created in the constructor and used for both the expert list and the answer list.
     */
    private ExpertJsonCodec jsonParser;

    public static final String TAG = ExpertResponseParser.class.getSimpleName();

    public ExpertResponseParser() {
        jsonParser = new ExpertJsonCodec<S>();
    }

    /**
     * 解析数据
     */
    @Override
    public List<S> parseResponse(DataResult<S> rst, String jsonStr) {
        List<S> result = null;
        Logger.log(TAG, "parser: response = " + jsonStr);

        // requestType comes from ResponseParser and is cast to ExpertRequestType. A type matching
        // neither case leaves the result null, which the check below treats as failure.
        switch ((ExpertRequestType) requestType) {
            // 名师列表
            case GET_EXPERT_LIST:
                result = (List<S>) jsonParser.parseExpertList(jsonStr);
                break;
            // 名师答案列表
            case GTE_ANSWER_LIST:
                result = (List<S>) jsonParser.parseAnswerList(jsonStr);
                break;
        }

        // An empty list also counts as failure but is still returned. A response that parses to
        // zero items gives setSuccess(false) and returns that empty list rather than null.
        if (result != null && result.size() > 0) {
            rst.setSuccess(true);
            Logger.log(TAG, "请求：" + requestType.getLabel() + ", Name: " + requestType.name() + ", 结果：" + "成功");
        } else {
            rst.setSuccess(false);
            Logger.log(TAG, "请求：" + requestType.getLabel() + ", Name: " + requestType.name() + ", 结果：" + "失败");
        }
        return result;
    }
}
