/*
 * Turns a raw reply body into the result list for one FAQ request. The body is logged, then
 * dispatched on the request's FaqRequestType to the matching FaqResponseParser method. The
 * DataResult is marked successful only when a non-empty list comes back. Parser methods return at
 * most one element, so success means Gson produced an object; nothing inside that object is
 * checked.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.task.http.ResponseHandler;

import java.util.List;

public class FaqResponseHandler<S> extends ResponseHandler<S> {

    /**
     * Raw type, so its methods return a plain List that is assigned to List<S> without a check.
     */
    FaqResponseParser parser;

    public FaqResponseHandler() {
        parser = new FaqResponseParser();
    }

    @Override
    public List<S> parse(DataResult<S> dataResult, String response) {
        LogUtil.logError(">>>>>>>>>>>>>> response = " + response);
        List<S> list = null;

        // requestType, inherited from ResponseHandler, must be a FaqRequestType or this cast
        // throws ClassCastException; constants with no case here, such as FAQ_BORAD or
        // GET_OTHER_QA, leave list null.
        switch ((FaqRequestType) requestType) {
            case GET_CHECK_ISREAD:
                list = parser.parseCheckIsRead(response);
                break;
            case UPDATE_FAQ_ISREAD:
                list = parser.parseUpdateFaqIsRead(response);
                break;
            case GET_COURSE_EDU:
                list = parser.parseTutoringList(response);
                break;
            case GET_TYPE_BY_COURSEEDUID:
                list = parser.parseTypeListByCourseEduId(response);
                break;
            case GET_ZIP_BY_COURSEEDUID:
                list = parser.parseZipMsg(response);
                break;
            case GET_DATUM_ONLINELIST:
                list = parser.parseDatumOnlineList(response);
                break;
            case SEND_MAIL_TO_DATUM:
                list = parser.parseSendMailToDatum(response);
                break;
            case GET_CITY_LIST:
                list = parser.parseLocationCityList(response);
                break;
            case LIVE_GROUP_GET_CLASS_INFO:
                list = parser.parseLiveGroupGetClassInfo(response);
                break;
            case LIVE_GROUP_GET_IS_BIND_WECHAT:
                list = parser.parseLiveGroupIsBindWechat(response);
                break;
            case LIVE_GROUP_BIND_WECHAT:
                list = parser.parseLiveGroupBindWechat(response);
                break;
            case LIVE_GROUP_GET_SYNTHETICAL:
                list = parser.parseLiveGroupGetSynthetical(response);
                break;
        }

        // Null from an unmatched type and empty from a failed parse both count as failure; e.g. a
        // body that is not valid JSON is caught by the parser, comes back as an empty list and
        // ends in setSuccess(false).
        if (list != null && list.size() > 0) {
            dataResult.setSuccess(true);
            LogUtil.logError(">>>>>>>>>>>>接口请求：" + requestType.getDescription() + ", 接口名称: " + requestType.name() + ", 返回结果：成功");
        } else {
            dataResult.setSuccess(false);
            LogUtil.logError(">>>>>>>>>>>>接口请求：" + requestType.getDescription() + ", 接口名称: " + requestType.name() + ", 返回结果：失败");
        }
        return list;
    }
}
