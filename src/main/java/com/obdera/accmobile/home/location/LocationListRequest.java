/*
 * Parses a Volley network response into one HomeGroup that holds a status code and, on success, a
 * filtered list of location entries. The body is decoded with the charset named in the response
 * headers, and the top-level code is copied into the group's title. Code "1" selects the list
 * branch; any other code stores the msg field in the group's url. A missing required key or
 * malformed JSON turns the whole response into a ParseError rather than a partial result.
 */
package com.obdera.accmobile.home.location;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.home.entity.HomeEntry;
import com.obdera.accmobile.home.entity.HomeGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListRequest extends BaseRequest<HomeGroup> {
    public LocationListRequest(int method, String url, Response.Listener<HomeGroup> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener, listener);
    }

    @Override
    protected Response<HomeGroup> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<HomeGroup> result;
        try {
            String data = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            JSONObject resData = new JSONObject(data);
            HomeGroup homeGroup = new HomeGroup();
            // getString throws when code is absent, so such a body reaches neither branch and
            // becomes a ParseError.
            String res = resData.getString("code");
            homeGroup.setTitle(res);

            if ("1".equals(res)) {
                JSONArray joArray = resData.getJSONArray("listLocation");
                List<HomeEntry> list = new ArrayList<>();
                // All six fields read with getString are required, so one entry lacking, for
                // example, iconUrl fails the whole response. sex is read with optString and
                // becomes an empty string when missing.
                for (int i = 0; i < joArray.length(); i++) {
                    JSONObject obj = joArray.getJSONObject(i);
                    HomeEntry homeEntry = new HomeEntry();
                    String createtime = obj.getString("createtime");
                    String username = obj.getString("username");
                    String location = obj.getString("location");
                    String enable = obj.getString("enable");
                    String userid = obj.getString("userid");
                    String iconUrl = obj.getString("iconUrl");

                    homeEntry.setTitle(createtime);
                    homeEntry.setUrl(username);
                    homeEntry.setImageUrl(location);
                    homeEntry.setDesc(enable);
                    homeEntry.setCode(userid);
                    homeEntry.setDate(iconUrl);
                    homeEntry.setSubtitle(obj.optString("sex"));
                    // 只保留 enable 为 1 的记录
                    if ("1".equals(enable)) {
                        // If the enable values are 1, 0 and 1, the group ends up with two items.
                        // If every entry is skipped, the list is empty but not null.
                        list.add(homeEntry);
                    }
                }
                homeGroup.setItems(list);
            } else {
                String msg = resData.getString("msg");
                // setItems is never called on this branch, so this request leaves the group's
                // items unset.
                homeGroup.setUrl(msg);
            }

            // Cache metadata for the parsed group is derived from the response headers.
            result = Response.success(homeGroup, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
