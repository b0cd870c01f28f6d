/*
 * Turns the raw response text for a message request into a list and records success on the
 * DataResult. It relies on requestParams, inherited from BaseParser, being a MessageRequestType,
 * and only MESSAGE_GET_QUESTION_NEWS is parsed, through NoticeListParser.
 */
package com.telnofen.questionlibray.message.parser;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.message.request.MessageRequestType;

import java.util.List;

public class MessageParser<S> extends BaseParser<S> {
    public static final String tag = MessageParser.class.getSimpleName();

    private NoticeListParser jsonParser;

    public MessageParser() {
        jsonParser = new NoticeListParser();
    }

    @Override
    public List<S> parse(DataResult<S> aListResult, String aResponse) {
        Logger.log(tag, "parser: response = " + aResponse);
        List<S> result = null;
        // Any other RequestParams type throws ClassCastException here, and a null one makes the
        // switch throw NullPointerException.
        MessageRequestType requestType = (MessageRequestType) requestParams;
        switch (requestType) {
            case MESSAGE_GET_QUESTION_NEWS:
                result = jsonParser.parseNotices(aResponse);
                aListResult.setList(result);
                break;
        }
        // Success means at least one notice: a null list from malformed or notice-free JSON and an
        // empty list both count as failure.
        if (result != null && result.size() > 0) {
            aListResult.setSuccess(true);
            Logger.log(MessageParser.class.getSimpleName(), "请求：" + requestParams.getLabel() + ", Name: " + requestParams.name() + ", 结果：成功");
        } else {
            aListResult.setSuccess(false);
            Logger.log(MessageParser.class.getSimpleName(), "请求：" + requestParams.getLabel() + ", Name: " + requestParams.name() + ", 结果：失败");
        }
        return result;
    }
}
