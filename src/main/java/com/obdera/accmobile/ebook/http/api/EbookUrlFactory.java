package com.obdera.accmobile.ebook.http.api;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.url.UrlFactory;
import com.obdera.framework.util.StringUtil;

import java.util.Map;

/**
 * 电子书接口地址: the e-book host from the settings file, then the request type's path. A GET
 * address carries the type's parameters and the user (uid, as the book key request
 * sends it); {@link #buildGetUrl} and {@link #buildPostUrl} give the
 * bare address for requests that send the parameters themselves.
 */
public class EbookUrlFactory extends UrlFactory {
    private static EbookUrlFactory instance;

    public static synchronized EbookUrlFactory getInstance() {
        if (instance == null) {
            instance = new EbookUrlFactory();
        }
        return instance;
    }

    public String buildGetUrl(RequestParams type) {
        return BookPaths.getApiBase() + type.getPath();
    }

    @Override
    public String getGetUrl(RequestParams type) {
        return StringUtil.buildUrl(buildGetUrl(type), buildParams(type));
    }

    @Override
    public Map<String, String> buildParams(RequestParams type) {
        Map<String, String> params = super.buildParams(type);
        params.put("uid", AppPreferences.getUid());
        return params;
    }

    @Override
    public String buildPostUrl(RequestParams type) {
        return buildGetUrl(type);
    }
}
