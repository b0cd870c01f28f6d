/*
 * Offers one asynchronous call per FAQ, free-material, city-list and live-group endpoint through a
 * lazily created singleton. Each call takes the matching FaqRequestType constant as its parameter
 * holder, clears the params it still carries, adds this call's params, and runs it as a
 * FaqRequest. The mode passed to FaqRequest makes FaqRequestFactory build a GET task (0) or a POST
 * task (1). The reply body is parsed by FaqResponseHandler, and the callback is handed to
 * FaqRequest along with the request.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.framework.net.callback.DataCallback;

import java.util.List;

/**
 * 答疑板相关接口, 封装了异步网络请求功能, 所有该模块中的API请求接口
 */
public class FaqApi {

    /**
     * Private so the instance held by SingletonHolder is the only one.
     */
    private FaqApi() {
    }

    /**
     * The JVM initialises this nested class, and so creates the instance, only on the first
     * getInstance call, and runs that initialisation once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final FaqApi instance = new FaqApi();
    }

    public static FaqApi getInstance() {
        return SingletonHolder.instance;
    }

    //=============================== 答疑相关接口 start ======================================//

    /**
     * 答疑板 获取学习工具中答疑板是否有提示信息
     */
    public void getCheckIsRead(String courseEduId, String eduSubjectId, String userId, DataCallback callback) {
        // Mode 0 makes FaqRequestFactory build a GetTask from the URL built for these params.
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_CHECK_ISREAD, callback, 0);
        // The params map belongs to the enum constant, which is one object reused by every request
        // of this type, so clearing drops params left by an earlier call; if none were ever added,
        // getParams() returns a throwaway empty map and this does nothing.
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("courseEduID", courseEduId);
        request.getRequestParams().addParam("eduSubjectID", eduSubjectId);
        request.getRequestParams().addParam("userID", userId);
        request.execute();
    }

    /**
     * 答疑板 更新该条信息已读接口
     */
    public void updateFaqIsRead(String faqId, DataCallback callback) {
        // Mode 1 makes the factory build a PostTask whose form fields come from these params
        // through FaqRequestBuilder.buildParams.
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.UPDATE_FAQ_ISREAD, callback, 1);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("faqID", faqId);
        request.execute();
    }
    //=============================== 答疑相关接口 end ========================================//

    //=============================== 免费资料接口 start ======================================//

    /**
     * 免费资料 获取免费资料的辅导列表和分类
     */
    public void getCourseEdu(DataCallback callback) {
        // Nothing is added, so the clear alone decides what is sent: no fields left over from an
        // earlier call of this type.
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_COURSE_EDU, callback, 0);
        request.getRequestParams().getParams().clear();
        request.execute();
    }

    /**
     * 免费资料 根据辅导ID获取辅导分类下的标签
     */
    public void getTypeByCourseEduId(int courseEduId, DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_TYPE_BY_COURSEEDUID, callback, 0);
        request.getRequestParams().getParams().clear();
        // Params map String to String, so the id is converted first, e.g. 12 is sent as "12".
        request.getRequestParams().addParam("courseEduId", String.valueOf(courseEduId));
        request.execute();
    }

    /**
     * 免费资料 根据辅导ID获取zip包
     */
    public void getZipByCourseEduId(String courseEduId, DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_ZIP_BY_COURSEEDUID, callback, 0);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("courseEduId", courseEduId);
        request.execute();
    }

    /**
     * 免费资料 在线资料预览
     */
    public void getDatumOnlineList(String datumZipName, DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_DATUM_ONLINELIST, callback, 0);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("courseEduId", datumZipName);
        request.execute();
    }

    /**
     * 免费资料  发送邮件到邮箱接口
     */
    public void sendMailToDatum(String courseEduName, String datumUrl, String emailAddress, String userName, DataCallback callback) {
        // Sent as a POST (mode 1); addParam replaces a repeated key rather than adding it twice.
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.SEND_MAIL_TO_DATUM, callback, 1);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("courseEduName", courseEduName);
        request.getRequestParams().addParam("datumUrl", datumUrl);
        request.getRequestParams().addParam("emailAddress", emailAddress);
        request.getRequestParams().addParam("userName", userName);
        request.execute();
    }
    //=============================== 免费资料接口 end =======================================//

    /**
     * 定位城市列表
     */
    public void getCityList(DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.GET_CITY_LIST, callback, 0);
        request.getRequestParams().getParams().clear();
        request.execute();
    }

    /**
     * Sends one param, userName, filled from userId, as a GET.
     */
    public void getLiveGroupClassInfo(String userId, DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.LIVE_GROUP_GET_CLASS_INFO, callback, 0);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("userName", userId);
        request.execute();
    }

    public void getLiveGroupIsBindWechat(DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.LIVE_GROUP_GET_IS_BIND_WECHAT, callback, 0);
        request.getRequestParams().getParams().clear();
        request.execute();
    }

    /**
     * Sends three params as a GET; a null argument is stored as a null map value, since addParam
     * puts it into a HashMap.
     */
    public void getLiveGroupSynthetical(String courseCode, String userName, String weChat, DataCallback callback) {
        FaqRequest<List> request = new FaqRequest<List>(FaqRequestType.LIVE_GROUP_GET_SYNTHETICAL, callback, 0);
        request.getRequestParams().getParams().clear();
        request.getRequestParams().addParam("courseCode", courseCode);
        request.getRequestParams().addParam("userName", userName);
        request.getRequestParams().addParam("weChat", weChat);
        request.execute();
    }

}
