/*
 * Connects a login request to the HTTP framework: the constructor hands the parameters, callback
 * and mode to HttpRequest. createLoader builds a LoginRequest from the inherited params and
 * requestMode. createDataHolder supplies the ReadCallback.
 */
package com.obdera.accmobile.login.parser.adapter;

import com.obdera.accmobile.login.request.LoginRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.loader.DataLoader;
import com.obdera.framework.net.request.RequestParams;

/**
 * 类功能说明:用户登录接口(验证手机, 登录, 微信登录, 第三方登录)
 */

public class LoginTaskAdapter<S> extends HttpRequest<S> {
    public LoginTaskAdapter(RequestParams mRequestParams, DataCallback<S> callback, int requestMode) {
        super(mRequestParams, callback, requestMode);

    }

    @Override
    public DataLoader<S> createLoader() {
        // Passes this adapter as the loader's second argument, not the original DataCallback.
        return new LoginRequest<>(params, this, requestMode);
    }

    @Override
    public ReadCallback<S> createDataHolder() {
        return new ReadCallback<S>(0);
    }

}
