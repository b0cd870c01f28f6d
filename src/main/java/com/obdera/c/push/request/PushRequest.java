/*
 * Runs a push server request through the framework: it creates a PushLoader with the same params,
 * registers itself as that loader's callback, and starts its read state with ReadCallback(0).
 */
package com.obdera.c.push.request;

import com.obdera.c.push.loader.PushLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** 推送的请求 **/
public class PushRequest<S> extends HttpRequest<S>  {

    public PushRequest(RequestParams param, DataCallback<S> callback) {
        super(param, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new PushLoader<S>(params, this);
    }
    
    @Override
    public ReadCallback<S> createPageState() {
        return new ReadCallback<S>(0);
    }

}
