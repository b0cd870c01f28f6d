/*
 * Routes a response to the GsonResponseParser method that matches the request type. The DataResult
 * is marked successful only when the result list is non-empty. requestType comes from BaseParser
 * and is cast to MemberRequestType, so a request typed with any other enum would throw
 * ClassCastException. Each Gson method returns one element unless it threw, so success here means
 * the Gson call did not throw.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.url.MemberRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * <p/>
 * Description:解析请求
 */

public class CourseRequestParser<S> extends BaseParser<S> {

    public static final String TAG = CourseRequestParser.class.getSimpleName();
    // gson
    private GsonResponseParser gsonParser = new GsonResponseParser<>();

    @Override
    public List<S> parse(DataResult<S> dataResult, String jsonResponse) {
        Logger.log(TAG, "parser: response = " + jsonResponse);
        List<S> parserResult = null;
        // Types not listed leave parserResult null and are reported as failures.
        switch ((MemberRequestType) requestType) {
            case SUBMIT_DATA:// gson解析提交数据的请求
                parserResult = gsonParser.parseSubmitResponse(jsonResponse);
                break;

            case GET_TEMPLE_LIST: // gson解析模板请求
                parserResult = gsonParser.parseTempEntity(jsonResponse);
                break;

            case GET_EDU_SUBJECT_PROMPT:// gson解析获取专业提示信息
                parserResult = gsonParser.parseEduSubjectPrompt(jsonResponse);
                break;
            case GET_APPOINTMENT: // gson解析获取预约
                parserResult = gsonParser.parseAppointment(jsonResponse);
                break;
            case GET_CLASS_MESSAGE: // gson解析获取班级预约的信息
                parserResult = gsonParser.parseClassMessage(jsonResponse);
                break;
            // SUBMIT_DATA, GET_APPOINTMENT_MESSAGE and UPDATE_ERRATA all parse into the same
            // submit-response entity.
            case GET_APPOINTMENT_MESSAGE: // gson解析提交数据的请求
                parserResult = gsonParser.parseSubmitResponse(jsonResponse);
                break;
            case GET_ERRATA_LIST://  获取勘误列表
                parserResult = gsonParser.parseErrataList(jsonResponse);
                break;
            case UPDATE_ERRATA:// 更新勘误 gson解析提交数据的请求
                parserResult = gsonParser.parseSubmitResponse(jsonResponse);
                break;

        }
        if (parserResult != null && parserResult.size() > 0) {
            dataResult.setSuccess(true);
            Logger.log(TAG, "请求：" + requestType.getDescription() + ", Name: "
                    + requestType.name() + ", 结果：成功");
        } else {
            dataResult.setSuccess(false);
            Logger.log(TAG, "请求：" + requestType.getDescription() + ", Name: "
                    + requestType.name() + ", 结果：失败");
        }
        // Returns null for unlisted types and an empty list when parsing threw.
        return parserResult;
    }

}
