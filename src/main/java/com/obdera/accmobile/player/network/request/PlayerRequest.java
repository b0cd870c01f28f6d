/*
 * Adapts a prebuilt address to the framework's HttpRequest: getUrlProvider hands back the stored
 * url unchanged, and fetchData turns the JSON answer into an empty list on success or null on
 * failure.
 */
package com.obdera.accmobile.player.network.request;

import com.obdera.framework.http.request.core.UrlProvider;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.network.callback.RequestCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A player GET to a ready address: the answer's code "1" is a success (no items), anything else a
 * failure with the answer's msg.
 */
public class PlayerRequest<S> extends HttpRequest<S> {

    private final String url;

    public PlayerRequest(String url, RequestCallback<S> callback) {
        super(null, callback);
        this.url = url;
    }

    @Override
    public Object getUrlProvider() {
        return new UrlProvider() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    /**
     * Unreadable JSON returns null with no message set; otherwise msg is stored either way.
     * optString turns a numeric code 1 into "1", so both forms count as success.
     */
    @Override
    public List<S> fetchData(DataResult<S> result, String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
        result.setMessage(json.optString("msg"));
        return "1".equals(json.optString("code")) ? new ArrayList<S>() : null;
    }
}
