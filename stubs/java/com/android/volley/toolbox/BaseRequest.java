// Stand-in for the Volley HTTP library fork: the base of the app's typed requests, which parse
// the response themselves; the parsed result goes to the listener.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class BaseRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener, Response.Listener<T> listener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
