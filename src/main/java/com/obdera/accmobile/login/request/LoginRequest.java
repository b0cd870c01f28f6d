/*
 * Builds the network request for a login-module call. The base request holds the params and the
 * callback. createRequest makes a GET to the URL that LoginUrlBuilder builds from the params when
 * requestMode is 0. Any other value gives a POST to the builder's login URL, with form parameters
 * from the same builder. Responses go through a new LoginResponseParser, and neither a cache
 * handler nor an error handler is supplied.
 */
package com.obdera.accmobile.login.request;

import com.obdera.accmobile.login.api.parse.LoginResponseParser;
import com.obdera.accmobile.login.parser.type.LoginUrlBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.data.request.error.ErrorHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.data.request.http.DataRequest;
import com.obdera.framework.data.request.http.GetDataRequest;
import com.obdera.framework.data.request.http.PostDataRequest;

import java.util.Map;

/**
 * 用于登录
 * 第三方登录
 * 提交绑定
 * 登录
 * 注册登录手机号
 */
public class LoginRequest<S> extends BaseRequest<S> {
    // 请求方式，0 为 GET，其他为 POST
    private int requestMode;

    /**
     * requestMode is fixed for the life of the request; only the value 0 selects GET.
     */
    public LoginRequest(RequestParams params, ReadCallback<S> requestCallBack, int requestMode) {
        super(params, requestCallBack);
        this.requestMode = requestMode;
    }

    @Override
    public DataRequest createRequest() {
        DataRequest dataRequest;
        if (this.requestMode == 0) {
            dataRequest = new GetDataRequest(LoginUrlBuilder.getInstance().getUrl(requestParams));
        } else {
            // getParams is overridden so the POST body is built from the params whenever the
            // framework asks for it; LoginRequest.this reaches the outer request's params from
            // inside the anonymous class.
            dataRequest = new PostDataRequest(LoginUrlBuilder.getInstance().getLoginUrl(requestParams)) {
                @Override
                public Map<String, String> getParams() {
                    return LoginUrlBuilder.getInstance().getParams(LoginRequest.this.requestParams);
                }
            };
        }

        return dataRequest;
    }

    @Override
    public CacheHandler<S> getCacheHandler() {
        return null;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }

    @Override
    public BaseParser<S> getParser() {
        // A fresh parser on each call, so no parse state is shared between requests.
        return new LoginResponseParser<S>();
    }
}
