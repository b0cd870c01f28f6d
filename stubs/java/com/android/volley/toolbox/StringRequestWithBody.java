// Stand-in for the Volley HTTP library fork: a String request whose form parameters the caller
// fills through getParams() before queueing it. Without a method it is sent as a POST when
// parameters were put, else as a GET.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class StringRequestWithBody extends StringRequest {
    private final Map<String, String> params = new HashMap<String, String>();

    public StringRequestWithBody(int method, String url, Response.Listener listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public StringRequestWithBody(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        this(Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
