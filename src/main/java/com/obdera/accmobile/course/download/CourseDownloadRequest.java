/*
 * Volley GET request that fetches course download data as JSON for one courseware id and version.
 * The URL is assembled in getUrl from configured endpoints plus a signed parameter set. The parsed
 * JSONObject goes to the listener given to the constructor, and parse failures reach the error
 * listener through Volley.
 */
package com.obdera.accmobile.course.download;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

public class CourseDownloadRequest extends Request<JSONObject> {
    private String cwId;
    private String version;
    private Response.Listener<JSONObject> listener;

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJson(response);

    }

    public CourseDownloadRequest(String version, String cwId,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // An empty URL is passed because getUrl builds the real one on demand.
        super(Method.GET, "", errorListener);
        this.cwId = cwId;
        this.version = version;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        // Runs each time Volley asks for the URL, so time, pkey and random are recomputed on every
        // call.
        Properties p = ConfigManager.getInstance().getProperties();
        String url = p.getProperty("courseapi")
                + p.getProperty("COURSE_DOWNLOAD_URL");
        return StringUtil.buildUrl(url, buildSignedParams());
    }

    /**
     * 请求参数
     */
    private Map<String, String> buildSignedParams() {
        String userID = AppPreferences.getUid();
        String platformSource = "1";
        String time = DateUtil.format(new Date());
        // The signature is userID, cwId, platformSource, version, time, sign key and private key
        // joined in that order. The same time string is sent as the time parameter, so both always
        // agree.
        String sign = userID + cwId + platformSource + version + time
                + AppPreferences2.getInstance().getSignKey()
                + AppPreferences2.getInstance().getPrivateKey();

        String pkey = DigestUtil.digest(sign);
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", time);
        params.put("userID", userID);
        params.put("cwID", cwId);
        params.put("pkey", pkey);
        params.put("version", version);
        params.put("ltime", AppPreferences2.getInstance().getLtime());
        params.put("platformSource", platformSource);
        // A new random long is drawn on each build, so no two URLs are the same.
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }

    protected void deliverJson(JSONObject t) {
        // With a null listener the response is dropped without notice.
        if (listener != null) {
            listener.onResponse(t);
        }

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            JSONObject jsonObject = null;
            // A null response becomes a success holding a null JSONObject rather than an error.
            if (response != null) {
                // The body is decoded with the charset named in the response headers.
                String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                jsonObject = parseJson(str);
            }
            // A body that is not JSON is reported as an error.
            result = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new VolleyError(e));
        }
        return result;
    }

    private JSONObject parseJson(String jsonData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchecked so the catch in parseNetworkResponse turns it into a VolleyError.
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
