/*
 * Sends one request to the courseapi /scan/getScanResult address with the saved token and pending
 * count, then turns the reply into a Message for the callback. Success gives what 0 with a
 * ScanResult holding the reply's points; a failed request or a code other than "1" gives -1;
 * unreadable JSON gives -2.
 */
package com.obdera.accmobile.scan.task;

import android.os.Message;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.scan.callback.ScanCallback;
import com.obdera.accmobile.scan.model.ScanPoint;
import com.obdera.accmobile.scan.model.ScanResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按扫到的码（AppPreferences 里的 token 和数量）查询知识点，结果交给 ScanCallback
 */
public class ScanTask {

    private final ScanCallback callback;

    public ScanTask(ScanCallback callback) {
        this.callback = callback;
    }

    public void start() {
        String url = ConfigManager.getInstance().getProperty("courseapi") + "/scan/getScanResult";
        HttpStringRequest request = new HttpStringRequest(0, url, null) {
            @Override
            public void onSuccess(String response) {
                deliver(parse(response));
            }

            @Override
            public void onError(String error) {
                // The error text is dropped; the callback only learns that the request failed.
                deliver(message(-1, null));
            }
        };
        request.getParams().put("token", AppPreferences.getToken());
        request.getParams().put("count", String.valueOf(AppPreferences.getPendingCount()));
        request.execute();
    }

    /**
     * A missing resultID, a point without an integer pointID, or text that is not JSON all throw
     * JSONException and give -2; a missing points array still succeeds with no points.
     */
    static Message parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"1".equals(json.optString("code"))) {
                return message(-1, null);
            }
            ScanResult result = new ScanResult(json.getString("resultID"));
            JSONArray points = json.optJSONArray("points");
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONObject p = points.getJSONObject(i);
                result.getPoints().add(new ScanPoint(p.getInt("pointID"), p.optString("pointName"), p.optString("content")));
            }
            return message(0, result);
        } catch (JSONException e) {
            return message(-2, null);
        }
    }

    private static Message message(int what, Object obj) {
        // Taken from Android's shared Message pool rather than built anew.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    private void deliver(Message msg) {
        // With no callback the message is simply dropped.
        if (callback != null) {
            callback.onMessage(msg);
        }
    }
}
