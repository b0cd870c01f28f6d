/*
 * Names each FAQ-module endpoint and also serves as its parameter holder: every constant carries a
 * description, used in response logs, and a params map filled by addParam. An enum constant is a
 * single instance, so its params persist between requests of that type until cleared. That is why
 * the FaqApi calls clear them before adding new ones.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 答疑相关接口枚举
 */
public enum FaqRequestType implements RequestParams {

    //=============================== 答疑相关接口 start ======================================//
    UPDATE_FAQ_ISREAD("答疑相关 更新该条信息已读接口"),
    GET_CHECK_ISREAD("答疑相关 获取学习工具中答疑板是否有提示信息"),

    GET_OTHER_QA("答疑相关 获取相关问答接口"),
    //=============================== 答疑相关接口 end ========================================//

    //=============================== 答疑板接口 start ======================================//

    FAQ_BORAD("答疑板"),
    FAQ_USERQUESTION("用户答疑信息"),
    FAQ_CATEGORY("提问类别"),
    FAQ_CAPTER("章节选择"),
    FAQ_ANSWER_TIME("答疑回复时间"),
    FAQ_ISVOICE("是否支持语音"),
    FAQ_EXAM_QUESTION("查看原题"),
    FAQ_GETFAQLIST("答疑详情"),
    FAQ_UPLOAD_IMAGE("上传图片"),
    FAQ_FREE_COUNT("免费答疑次数"),
    FAQ_MAIN_URL("答疑版主界面"),
    FAQ_ABOUT_URL("相关答疑"),
    FAQ_MY_URL("我的答疑"),
    FAQ_QUESTION_INFO_URL("题目答疑"),
    FAQ_SCAN("扫一扫答疑"),
    FAQ_ESSE("答疑精华"),

    MAJOR("所有辅导"),
    //=============================== 答疑板接口 end ========================================//

    //=============================== 免费资料接口 start ======================================//
    GET_COURSE_EDU("免费资料 获取免费资料的辅导列表和分类"),
    GET_TYPE_BY_COURSEEDUID("免费资料 根据辅导ID获取辅导分类下的标签"),
    GET_DATUM_ONLINELIST("免费资料 在线资料预览"),
    SEND_MAIL_TO_DATUM("免费资料 发送邮件"),
    GET_SCHOLAR_SHIP("获取奖学金H5页面"),
    GET_ZIP_BY_COURSEEDUID("免费资料 根据辅导ID获取zip包"),
    //=============================== 免费资料接口 end =======================================//

    LIVE_GROUP_GET_CLASS_INFO("直播分班获取直播班级列表"),
    LIVE_GROUP_GET_IS_BIND_WECHAT("直播分班获取是否绑定微信"),
    LIVE_GROUP_BIND_WECHAT("直播分班绑定微信"),
    LIVE_GROUP_GET_SYNTHETICAL("直播分班获取分班信息综合"),

    /**
     * 定位城市列表
     */
    GET_CITY_LIST("首页定位获取定位省份城市列表信息"),

    ;

    /**
     * Returned by getDescription, which FaqResponseHandler prints in its success and failure logs.
     */
    private String description;
    /**
     * Null until the first addParam on this constant.
     */
    private Map<String, String> params;
    private String url;

    FaqRequestType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // Until a param is added, each call gets a new empty map, so changes made to it are not
        // kept; only addParam stores params.
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }

            // Remove then put acts like a plain put: the last value for a key wins, e.g. adding
            // userID "a" then "b" leaves only "b".
            if (params.containsKey(key)) {
                params.remove(key);
            }

            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }


}
