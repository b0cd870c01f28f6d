package com.obdera.classroom.cdelplayer.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** Asks the server which play server to use; it answers "host#ip". */
public class IpRequest extends StringRequest {

    public IpRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
