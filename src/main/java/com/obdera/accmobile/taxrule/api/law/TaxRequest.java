/*
 * Builds the request URL and query parameters for the tax-law service endpoints, choosing both by
 * the TaxUrlType constant passed in. buildUrl picks a path for the type, joins it to the host read
 * from the properties, and hands it with buildParams' map to StringUtil.buildUrl, so every URL
 * build also signs the request again. buildParams fills the constant's own parameter map with a
 * time string and a pkey digest. That digest is made from the app key and that time and, for some
 * types, the user id and values the caller set earlier.
 */
package com.obdera.accmobile.taxrule.api.law;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.taxrule.utils.DateUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.network.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 税法接口
 */
public class TaxRequest extends BaseRequest {
    public static String TAG = TaxRequest.class.getSimpleName() + " ";

    public String buildUrl(RequestParams type) {

        String url = "";
        TaxUrlType requestType = (TaxUrlType) type;
        String host = properties.getProperty("lawapi") ;

        // The first five cases take their path from a property key and the last three from a fixed
        // path. Every path is appended to the same host.
        switch (requestType) {
            case TAX_MAIN:
                url = host + properties.getProperty("TAX_MAIN_NEW");
                break;
            case TAX_MORE_NEWS:
                url = host + properties.getProperty("TAX_MORE_NEWS");
                break;
            case TAX_COLLECT:
                url = host + properties.getProperty("TAX_COLLECT");
                break;
            case TAX_SEARCH:
                url = host + properties.getProperty("TAX_SEARCH");
                Logger.log("wangxiao", TAG + "getUrl: TAX_SEARCH: " + url);
                break;
            case TAX_GET_FAVOURITE:
                url = host + properties.getProperty("TAX_GET_FAVOURITE");
                break;
            case AREA_LIST: //地理位置
                url = host + "/api/law/getAreaList.shtm";
                break;
            case REGULATION: //法规分类
                url = host + "/api/law/getCategoryList.shtm";
                break;
            case Issuing_Organization:
                url = host + "/api/law/getPromulgationUnitList.shtm";
                break;
        }
        return StringUtil.buildUrl(url, buildParams(type));
    }


    /**
     * The map returned by getParams is the one kept on the enum constant, so the keys put here
     * replace those of the previous call and stay there for the next request of the same type.
     */
    public Map<String, String> buildParams(RequestParams protocol) {
        Map<String, String> paramsMap;
        TaxUrlType taxType = (TaxUrlType) protocol;
        paramsMap = taxType.getParams();
        // Two time formats are taken. REGULATION and Issuing_Organization sign with time2 from
        // DateUtils, and the rest sign with time1 from DateUtil. Whichever one is digested is also
        // the value sent as time.
        String time1 = DateUtil.format(new Date());
        String time2 = DateUtils.formatDate(new Date());
        String userID = AppPreferences.getUid();
        String appkey = properties.getProperty("TAX_PERSONAL_KEY");

        switch (taxType) {
            case TAX_MAIN:          //最新法规
                paramsMap.put("pkey", DigestUtil.digest(appkey + time1));
                paramsMap.put("time", time1);
                paramsMap.put("count", 1 + "");
                break;
            case TAX_COLLECT:       //收藏法规
                // The caller must already have put op and newsIds in the map. A missing one is
                // joined into the digest as the text null.
                paramsMap.put("pkey", DigestUtil.digest(userID + paramsMap.get("op") + paramsMap.get("newsIds") + appkey + time1));
                paramsMap.put("time", time1);
                paramsMap.put("uid", userID);
                break;
            case TAX_MORE_NEWS: //更多最新法规
                paramsMap.put("pkey", DigestUtil.digest(appkey + time1));
                paramsMap.put("time", time1);
                break;
            case TAX_GET_FAVOURITE:  //获取收藏法规列表
                paramsMap.put("pkey", DigestUtil.digest(userID + appkey + time1));
                paramsMap.put("time", time1);
                paramsMap.put("uid", userID);
                break;
            case TAX_SEARCH:
                // start must hold a decimal integer, or parseInt throws NumberFormatException. end
                // covers ten items, so start 1 gives end 10 and start 11 gives end 20.
                int currentPage = Integer.parseInt(paramsMap.get("start"));
                paramsMap.put("pkey", DigestUtil.digest(appkey + time1));
                paramsMap.put("start", currentPage + "");
                paramsMap.put("end", (currentPage + 10 - 1) + "");
                paramsMap.put("time", time1);
                break;
            case AREA_LIST: // 地理位置
                paramsMap.put("pkey", DigestUtil.digest(appkey + time1));
                paramsMap.put("time", time1);
                break;
            case REGULATION: //法规分类
                paramsMap.put("pkey", DigestUtil.digest(appkey + time2));
                paramsMap.put("time", time2);
                break;
            case Issuing_Organization: //颁布单位
                paramsMap.put("pkey", DigestUtil.digest(appkey + time2));
                paramsMap.put("time", time2);
                break;
        }
        return paramsMap;
    }
}
