// Stand-in for the Volley HTTP library fork: a request whose response body is handed to the
// listener as a stream. Its form parameters are filled through getParams(); without a method it is
// sent as a POST when parameters were put, else as a GET.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequest extends Request<InputStream> {
    private final Response.Listener<InputStream> listener;
    private final Map<String, String> params = new HashMap<String, String>();

    public InputStreamRequest(int method, String url, Response.Listener<InputStream> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public InputStreamRequest(String url, Response.Listener<InputStream> listener,
                              Response.ErrorListener errorListener) {
        this(Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return Response.success((InputStream) new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
