package com.obdera.accmobile.message.net.request;

import com.obdera.accmobile.message.loader.MessageDataLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * A request of the message module (a MessageRequestType): mode 0 sends it as GET with its
 * parameters in the address, mode 1 as a form POST; MessageDataLoader builds it and
 * MessageResponseParser reads the answer.
 */
public class MessageRequest<S> extends HttpRequest<S> {

    private final int mode;

    public MessageRequest(RequestParams params, DataCallback<S> callback) {
        this(params, callback, 0);
    }

    public MessageRequest(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
        this.mode = mode;
    }

    @Override
    public MessageDataLoader<S> createLoader() {
        return new MessageDataLoader<S>(requestParams, this, mode);
    }
}
