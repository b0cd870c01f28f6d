/*
 * Parses two small status replies, each into a one-element list, using entity setters as string
 * slots. Both use optString, so missing keys become empty strings. Both return an empty list when
 * the body is not valid JSON.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.entity.DeviceInfo;
import com.obdera.accmobile.app.entity.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser<S> {

    /**
     * "code" is carried in token, "isPatchActivation" in version and "msg" in description.
     */
    public List<VersionInfo> parsePatch(String response) {
        List<VersionInfo> ls = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(response);
            String code = jo.optString("code");
            String isPatch = jo.optString("isPatchActivation");
            String msg = jo.optString("msg");
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setToken(code);
            versionInfo.setDescription(msg);
            versionInfo.setVersion(isPatch);
            // The item is added whatever the code says, so callers must inspect the token
            // themselves.
            ls.add(versionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls;
    }

    /**
     * "code" goes to name, "dateType" to model and "msg" to uid; {"code":"1","dateType":"2"} gives
     * name "1", model "2" and uid "".
     */
    public List<DeviceInfo> parseDateType(String response) {
        List<DeviceInfo> ls = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(response);
            String code = jo.optString("code");
            String count = jo.optString("dateType");
            String msg = jo.optString("msg");
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setName(code);
            deviceInfo.setModel(count);
            deviceInfo.setUid(msg);
            // As with the patch reply, no code check is made before adding.
            ls.add(deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls;
    }
}
