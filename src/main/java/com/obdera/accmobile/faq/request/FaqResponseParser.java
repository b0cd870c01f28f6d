/*
 * Deserializes each FAQ-module reply body with Gson into its own response class and wraps the
 * result in a list for FaqResponseHandler, which treats a non-empty list as success. Every method
 * follows one pattern: start with an empty ArrayList, parse with a new Gson instance, add the
 * object only if it is non-null, and catch any exception by printing and logging it. Each method
 * therefore returns a list of zero or one element and never null. The cast to S is unchecked and
 * erased at runtime, so a caller expecting another type fails only when it reads the element.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.faq.reponse.DatumOnlineListResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LocationCityListResponse;
import com.obdera.accmobile.faq.reponse.SendMailToDatumResponse;
import com.obdera.accmobile.faq.reponse.TutoringListResponse;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.obdera.accmobile.faq.reponse.ZipMsgResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FaqResponseParser<S> {

    //=============================== 答疑相关接口 start ======================================//

    /**
     * 答疑相关 获取学习工具中答疑板是否有提示信息
     */
    public List<S> parseCheckIsRead(String response) {
        // Created before the try so a non-null list is still returned when parsing throws.
        List<S> list = new ArrayList<S>();
        try {
            // An empty or null response string makes Gson return null. That null is not added,
            // so the list stays empty.
            CheckIsReadResponse json = new Gson().fromJson(response, CheckIsReadResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            // A body whose JSON shape does not fit CheckIsReadResponse throws inside fromJson and
            // lands here, leaving the list empty, which the handler reports as failure.
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * 答疑相关 更新该条信息已读接口
     */
    public List<S> parseUpdateFaqIsRead(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Gson maps JSON keys onto UpdateFaqIsReadResponse fields by name; keys with no
            // matching field are ignored, and fields missing from the body keep their defaults.
            UpdateFaqIsReadResponse json = new Gson().fromJson(response, UpdateFaqIsReadResponse.class);
            // The null check also covers a body of the JSON literal null; adding that null would
            // make the list non-empty and the handler would report success.
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }
    //=============================== 答疑相关接口 end ========================================//

    //=============================== 免费资料接口 start ======================================//

    /**
     * 免费资料 获取免费资料的辅导列表和分类
     */
    public List<S> parseTutoringList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Each call builds its own Gson instance, so nothing is shared between parses.
            TutoringListResponse json = new Gson().fromJson(response, TutoringListResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        // A fresh ArrayList is returned on every call, so the caller may change it freely.
        return list;
    }

    /**
     * 免费资料 根据辅导ID获取辅导分类下的标签
     */
    public List<S> parseTypeListByCourseEduId(String response) {
        List<S> list = new ArrayList<S>();
        try {
            TypeListByCourseEduIdResponse json = new Gson().fromJson(response, TypeListByCourseEduIdResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            // Both printStackTrace and the LogUtil line record the failure; if e.getMessage() is
            // null, string concatenation makes the log end in "null".
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * 免费资料 根据辅导ID获取zip包
     */
    public List<S> parseZipMsg(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Reached through the handler's GET_ZIP_BY_COURSEEDUID case; the reply is read as a
            // JSON string like every other reply here.
            ZipMsgResponse json = new Gson().fromJson(response, ZipMsgResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }
    /**
     * 免费资料 在线资料预览
     */
    public List<S> parseDatumOnlineList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Reached through the handler's GET_DATUM_ONLINELIST case.
            DatumOnlineListResponse json = new Gson().fromJson(response, DatumOnlineListResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * 免费资料  发送邮件到邮箱接口
     */
    public List<S> parseSendMailToDatum(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Reply to the mode-1 POST; any non-null object here makes the handler report success,
            // even if its fields describe an error, since none are checked.
            SendMailToDatumResponse json = new Gson().fromJson(response, SendMailToDatumResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }
    //=============================== 免费资料接口 end =======================================//

    /**
     * 定位城市列表
     */
    public List<S> parseLocationCityList(String response) {
        List<S> list = new ArrayList<S>();
        try {
            // Reached through the handler's GET_CITY_LIST case, whose request carries no params.
            LocationCityListResponse json = new Gson().fromJson(response, LocationCityListResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * Parses the LIVE_GROUP_GET_CLASS_INFO reply into LiveGroupGetClassInfoResponse with the same
     * zero-or-one-element result as the methods above.
     */
    public List<S> parseLiveGroupGetClassInfo(String response) {
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupGetClassInfoResponse json = new Gson().fromJson(response, LiveGroupGetClassInfoResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * Parses the LIVE_GROUP_GET_IS_BIND_WECHAT reply, first logging the raw body under its own
     * label in addition to the handler's log of the same body.
     */
    public List<S> parseLiveGroupIsBindWechat(String response) {
        LogUtil.logError(">>>>>>parseGetIsBindWechat = " + response);
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupIsBindWechatResponse json = new Gson().fromJson(response, LiveGroupIsBindWechatResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * Reached only from the handler's LIVE_GROUP_BIND_WECHAT case; logs the raw body before
     * parsing it into LiveGroupBindWechatResponse.
     */
    public List<S> parseLiveGroupBindWechat(String response) {
        LogUtil.logError(">>>>>>parseBindWechat = " + response);
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupBindWechatResponse json = new Gson().fromJson(response, LiveGroupBindWechatResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }

    /**
     * Parses the LIVE_GROUP_GET_SYNTHETICAL reply into LiveGroupGetSyntheticaltResponse after
     * logging the raw body; an exception leaves the list empty, as in the other methods.
     */
    public List<S> parseLiveGroupGetSynthetical(String response) {
        LogUtil.logError(">>>>>>parseGetSynthetical = " + response);
        List<S> list = new ArrayList<S>();
        try {
            LiveGroupGetSyntheticaltResponse json = new Gson().fromJson(response, LiveGroupGetSyntheticaltResponse.class);
            if (json != null)
                list.add((S) json);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(">>>>>>>>>>解析异常:" + e.getMessage());
        }
        return list;
    }
}
