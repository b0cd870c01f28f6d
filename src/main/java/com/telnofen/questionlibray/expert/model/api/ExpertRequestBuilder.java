/*
 * A single shared builder that turns a request type into a URL and a param map. The path is
 * appended to the Q&A API host, and the type's own params are copied and extended with platform,
 * type flag, app version and, when a user id is set, the uid.
 */
package com.telnofen.questionlibray.expert.model.api;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.UrlUtil;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * URLs and params of the expert requests.
 */
public class ExpertRequestBuilder {

    private static final ExpertRequestBuilder INSTANCE = new ExpertRequestBuilder();

    public static ExpertRequestBuilder getInstance() {
        return INSTANCE;
    }

    public String buildGetUrl(RequestParams params) {
        // UrlUtil builds the GET URL from the POST URL and the same param map.
        return UrlUtil.buildUrl(buildPostUrl(params), buildPostParams(params));
    }

    public String buildPostUrl(RequestParams params) {
        return ApiConstants.baseUrl + params.getPath();
    }

    public Map<String, String> buildPostParams(RequestParams params) {
        // The map is copied, so the fixed keys added below never go into the type's own map, which
        // the enum keeps between requests.
        Map<String, String> map = new HashMap<>(params.getParams());
        map.put("platformSource", "1");
        map.put("typeFlag", ApiConstants.typeFlag);
        map.put("version", AppUtil.getVersionName(BaseApplication.context));
        // uid is added only when a user id is set; it then replaces any uid in the type's params,
        // and with no user id set such a uid is kept.
        if (!TextUtils.isEmpty(UserSession.userId)) {
            map.put("uid", UserSession.userId);
        }
        return map;
    }
}
