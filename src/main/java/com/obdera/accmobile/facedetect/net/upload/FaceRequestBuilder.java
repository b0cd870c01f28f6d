/*
 * Builds the GET address used to ask the image service where and how to upload a face image.
 * buildUrl joins the mobileapi base with the interface path read from properties, then appends the
 * query that buildParams produces.
 */
package com.obdera.accmobile.facedetect.net.upload;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.http.url.BaseUrlBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别通过图片服务器获取存储地址
 */

public class FaceRequestBuilder extends BaseUrlBuilder {
    public String buildUrl(RequestParams params) {
        FaceApiType faceApiType = (FaceApiType) params;
        String mobileapi = properties.getProperty("mobileapi");
        String interfaceUrl = "";
        switch (faceApiType) {
            case IMAGE_URL:
                interfaceUrl = properties.getProperty("FAQ_PICTURE_REQUEST_INTERFACE");
                LogUtil.logError(">>>>>>>>>>>>>>>>>>>" + interfaceUrl);
                break;
            default:
                break;
        }
        return StringUtil.buildUrl(mobileapi + interfaceUrl, buildParams(params));
    }

    public Map<String, String> buildParams(RequestParams requestParams) {
        FaceApiType apiType = (FaceApiType) requestParams;
        Map<String, String> params = new HashMap<String, String>();
        // time and version are read once, so the same values go into the pkey digest and into the
        // plain time and version fields.
        String time = DateUtil.format(new Date());
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        // appFlag and type are sent for every constant, ahead of the per-API fields.
        params.put("appFlag", "1");
        params.put("type", "1");
        switch (apiType) {
            case IMAGE_URL:
                // pkey is the digest of "1", the version name, the formatted time and a fixed
                // suffix, joined in that order.
                params.put("pkey", DigestUtil.digest("1" + version + time + "YOUR_PKEY_SALT"));
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("siteID", AppConfig.getSiteId());
                params.put("version", version);
                break;
            default:
                break;
        }
        return params;
    }
}
