/*
 * Sends one Q&A home request and reads its answer. getRequest joins the base URL and the type's
 * path, adds the shared params and picks GET or POST. The parser turns the JSON into the type's
 * bean class and sets a one-element list holding it on the DataResult.
 */
package com.telnofen.questionlibray.phone.net.loader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.UrlUtil;
import com.telnofen.questionlibray.common.helper.LocalCache;
import com.telnofen.questionlibray.common.session.ApiConstants;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.phone.net.api.PhoneApiType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one request of the Q&A home (mode 0 GET, 1 POST). The answer is read into the request's
 * bean, and the result's list holds that one bean (null when the answer could not be read). The
 * head of the home is also kept in the local cache for offline use.
 */
public class ListLoader<T> extends BaseRequest<T> {

    /**
     * A value of 0 sends GET; any other value sends POST.
     */
    private final int method;

    public ListLoader(RequestParams type, DataCallback<T> callback, int method) {
        super(type, callback);
        this.method = method;
    }

    @Override
    public HttpRequest getRequest() {
        // The type must be a PhoneApiType, although the constructor takes any RequestParams; any
        // other type throws ClassCastException here.
        PhoneApiType type = (PhoneApiType) requestParams;
        String url = ApiConstants.baseUrl + type.getPath();
        final Map<String, String> params = buildParams(type);
        if (method == 0) {
            return new GetRequest(UrlUtil.buildUrl(url, params));
        }
        PostRequest post = new PostRequest(url);
        post.setParams(params);
        return post;
    }

    /**
     * Copies the type's map first, because that map belongs to the enum constant and lives on
     * across requests. Writing the shared keys into the copy keeps them out of the constant's map.
     */
    private static Map<String, String> buildParams(PhoneApiType type) {
        Map<String, String> params = new HashMap<>(type.getParams());
        // Put after the copy, so these keys replace any same-named ones the caller added.
        params.put("platformSource", "1");
        params.put("typeFlag", ApiConstants.typeFlag);
        params.put("version", AppUtil.getVersionName(BaseApplication.context));
        // With no session user id, no uid is added, but a uid already in the type's map is still
        // sent.
        if (!TextUtils.isEmpty(UserSession.userId)) {
            params.put("uid", UserSession.userId);
        }
        return params;
    }

    @Override
    public ResponseParser<T> getParser() {
        return new ResponseParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<T> parse(DataResult dataResult, String json) {
                PhoneApiType type = (PhoneApiType) requestParams;
                // Gson returns null for empty JSON, and that case returns null below without
                // setting the DataResult's data. Malformed JSON throws JsonSyntaxException, which
                // this method does not catch.
                Object bean = new Gson().fromJson(json, type.getBeanClass());
                if (bean == null) {
                    return null;
                }
                // The save happens only after a bean was read, whatever its code says, and it is
                // skipped when the application context is null.
                if (type == PhoneApiType.GetMainHeader && BaseApplication.context != null) {
                    LocalCache.saveHeaderJson(json, BaseApplication.context);
                }
                List<T> list = new ArrayList<>();
                // The cast is unchecked, so a T that does not match the type's bean class fails
                // only where the caller reads the element.
                list.add((T) bean);
                dataResult.setData(list);
                return list;
            }
        };
    }
}
