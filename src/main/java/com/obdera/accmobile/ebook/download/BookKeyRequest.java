/*
 * A Volley GET request that decodes the response body with the charset named in its headers and
 * passes the string to the given listener; errors go to the error listener through the base
 * Request.
 */
package com.obdera.accmobile.ebook.download;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class BookKeyRequest extends Request<String> {

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this with the parsed result, which is then forwarded to the success
        // listener if one was set.
        String tempResponse = response;
        notifyListener(tempResponse);
    }

    public BookKeyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorLis) {
        super(Method.GET, url, errorLis);
        this.listener = listener;
    }

    private Response.Listener<String> listener;

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // If the charset is unsupported, str stays null and success is still reported with a null
        // body.
        String str = null;
        try {
            str = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Cache metadata comes from the response headers, so Volley's normal caching rules apply.
        return Response.success(str, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    protected void notifyListener(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
