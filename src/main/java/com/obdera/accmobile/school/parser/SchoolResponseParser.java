/*
 * Routes a raw response body to the SchoolJsonParser method that matches the current request type
 * and records on the DataResult whether parsing succeeded. Data endpoints count as successful when
 * a non-empty list comes back. The three flag-only endpoints leave the list null and succeed only
 * when isSuccess finds code "1". The list, or null, is returned to the caller either way.
 */
package com.obdera.accmobile.school.parser;

import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 学校模块接口的返回解析类
 */
public class SchoolResponseParser<S> extends BaseParser<S> {

    public static final String TAG = SchoolResponseParser.class.getSimpleName();

    /**
     * Holds no state, so one instance serves every response this parser handles.
     */
    private SchoolJsonParser jsonParser;

    public SchoolResponseParser() {
        jsonParser = new SchoolJsonParser();
    }

    @Override
    public List<S> parseResponse(DataResult<S> result, String response) {
        boolean haveResult = false;
        List<S> list = null;
        Logger.log(TAG, "parser: response = " + response);
        // requestType is inherited from BaseParser and must be a SchoolApiType. Any other type
        // makes the cast throw, and null makes the switch throw.
        switch ((SchoolApiType) requestType) {
            case GET_INDEX_ICON:
                list = jsonParser.parseIndexIcon(response);
                break;
            case GET_MONTH_SCHEDULE:
                // The date sent with the request is passed on so each saved schedule entry is
                // stored with it.
                String date = requestType.getParams().get("date");
                list = jsonParser.parseMonthSchedule(response, date);
                break;
            case GET_SIGN_RESULT:
                list = jsonParser.parseSignInList(response);
                break;
            case GET_MY_CLASS:
                list = jsonParser.parseTeacherClassList(response);
                break;
            case GET_CODE_PRESERVE:
                list = jsonParser.parseCodePreserveData(response);
                break;
            case GET_CODE_PRESERVE_MS:
                list = jsonParser.parseCodePreserveMsData(response);
                break;
            case GET_CODE_SIGN:
                list = jsonParser.parseCodeSignData(response);
                break;
            case SCHOOL_GET_STUDENT_BY_TEACHER:
                list = jsonParser.parseStudentList(response);
                break;
            case SCHOOL_GET_TEST_PAPER:
                list = jsonParser.parseTestPaper(response);
                break;
            case SCHOOL_GET_TEACHER_PAPER:
                list = jsonParser.parseTeacherPaper(response);
                break;
            case SCHOOL_SAVE_SCORE:
                // These flag-only endpoints return no data, so list stays null and only the code
                // decides success.
                haveResult = jsonParser.isSuccess(response);
                break;
            case SCHOOL_GET_ISSUE_PAPER:
                haveResult = jsonParser.isSuccess(response);
                break;
            case SCHOOL_GET_PAPER_INFOR:
                list = jsonParser.parsePaperInfo(response);
                break;
            case SCHOOL_GET_APPLY_lIST:
                list = jsonParser.parseApplyLesson(response);
                break;
            case SCHOOL_GET_WARE_BY_CLASSID:
                list = jsonParser.parseMakeUpWare(response);
                break;
            case SCHOOL_INSERT_CLASS_APPLY:
                haveResult = jsonParser.isSuccess(response);
                break;
            case SCHOOL_GET_SCORE_STUDENT:
                list = jsonParser.parseStudentRank(response);
                break;
            case GET_NOFACECOURSE:
                list = jsonParser.parseNoFaceCourse(response);
                break;
            case SCHOOL_GET_CLASS_DATE:
                list = jsonParser.parseClassDates(response);
                break;
        }

        // A request type missing from the switch leaves the list null, so it fails. A parse
        // exception gives an empty list and also fails, while a sign-in response with code "0"
        // still yields one CourseInfo and succeeds.
        if ((list != null && list.size() > 0) || haveResult) {
            //解析返回的json不为空
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return list;
    }
}
