/*
 * Static helpers that either build a page URL or start a member request. The two URL helpers put
 * values onto a RequestParams object taken from MemberRequestType and pass it to the
 * MemberUrlFactory singleton to get a string back. The other helpers create a GenericRequest from
 * a MemberRequestType entry, a callback and a request mode. They then fill its request parameter
 * map and call execute, which leaves delivery of the result to the callback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.url.MemberRequestType;
import com.obdera.accmobile.course.url.MemberUrlFactory;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

public class CourseRequests {

    /**
     * 获取分享页面的url
     */
    public static String getSharePageUrl(String categoryId, String disId, String shareId) {
        // The params go onto the object held by MemberRequestType.SHARE_PAGE itself rather than
        // onto a new object. They stay on it after this method returns, and the next call puts the
        // same three keys onto it again.
        RequestParams courseUrl = MemberRequestType.SHARE_PAGE;
        courseUrl.putParam("categoryID", categoryId);
        courseUrl.putParam("disID", disId);
        courseUrl.putParam("shareID", shareId);
        return MemberUrlFactory.getInstance().buildUrl(courseUrl);
    }

    /**
     * 获取勘误详情页面的url
     *
     * @param errataId 勘误ID
     */
    public static String getErrataDetailUrl(String errataId) {
        // As with the share URL, corrigendumID is stored on the shared ERRATA_DETAIL_INIT object
        // before the URL is built from it.
        RequestParams courseUrl = MemberRequestType.ERRATA_DETAIL_INIT;
        courseUrl.putParam("corrigendumID", errataId);// 勘误ID
        return MemberUrlFactory.getInstance().buildUrl(courseUrl);

    }



    /**
     * 取班级信息
     *
     * @param eduSubjectID 课程id
     */
    public static void getClassMessage(String eduSubjectID, DataCallback callBack) {
        // Mode 0 is used here and in getEduSubjectPrompt, while updateErrata and submitAppointment
        // use mode 1.
        GenericRequest request = new GenericRequest<>(MemberRequestType.GET_CLASS_MESSAGE, callBack, 0);
        request.getRequestParams().put("eduSubjectID", eduSubjectID);
        request.execute();
    }

    /**
     * 获取课程提示信息
     *
     * @param eduSubjectID 课程id
     */
    public static void getEduSubjectPrompt(String eduSubjectID, DataCallback callBack) {
        GenericRequest request = new GenericRequest<>(MemberRequestType.GET_EDU_SUBJECT_PROMPT, callBack, 0);
        request.getRequestParams().put("eduSubjectID", eduSubjectID);
        // siteID comes from AppConfig, not from the caller.
        request.getRequestParams().put("siteID", AppConfig.getSiteId());
        request.execute();
    }

    /**
     * 更新勘误信息
     *
     * @param errataID 勘误Id
     */
    public static void updateErrata(String errataID) {
        // The callback body is empty, so the result of this request is not passed on to anyone.
        GenericRequest request = new GenericRequest<>(MemberRequestType.UPDATE_ERRATA, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {

            }
        }, 1);
        request.getRequestParams().put("corrigendumID", errataID);
        request.execute();
    }

    /**
     * 提交预约信息
     * <p>
     * classID: 班级id，reserveRemark：备注
     */
    public static void submitAppointment(String callType, String classId, String remark, String reservedDate,
            String reservedTime, DataCallback dataCallback) {
        GenericRequest request = new GenericRequest<>(MemberRequestType.GET_APPOINTMENT_MESSAGE, dataCallback, 1);
        request.getRequestParams().put("callType", callType);
        request.getRequestParams().put("classID", classId);
        request.getRequestParams().put("reserveRemark", remark);
        request.getRequestParams().put("reservedDate", reservedDate);
        request.getRequestParams().put("reservedTime", reservedTime);
        // uid is filled from the uid in AppPreferences, not from a parameter of this
        // method.
        request.getRequestParams().put("uid", AppPreferences.getUid());
        request.execute();
    }
}
