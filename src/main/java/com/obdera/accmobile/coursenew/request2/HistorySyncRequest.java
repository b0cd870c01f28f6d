/*
 * Sends pending playback history and reads the server's JSON reply, turning each outcome into one
 * success or failure call on the HistorySyncCallback when one is given. Only a reply whose code is
 * "1" marks the local LastPositionDao records as synced.
 */
package com.obdera.accmobile.coursenew.request2;

import android.util.Log;

import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySyncRequest extends HttpStringRequest {
    private HistorySyncCallback listener;

    public HistorySyncRequest(String url, Map<String, String> params,
                              HistorySyncCallback listener) {
        super(1, url, params);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        Log.e("synshis", response);
        try {
            JSONObject json = new JSONObject(response);
            // Example: {"code":"1"} marks records synced and reports success; {"code":"0"} or a
            // reply without code reports failure and leaves records unsynced for the next sync.
            if ("1".equals(json.optString("code"))) {
                LastPositionDao.markAllSynced();
                if (listener != null)
                    listener.onSuccess();
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object is also reported as failure.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onError(String error) {
        // Transport errors are logged and reported as failure, and the records stay unsynced.
        Logger.log("LastPositionProvider", error);
        if (listener != null) {
            listener.onFailure();
        }
    }

    public interface HistorySyncCallback {
        void onSuccess();

        void onFailure();
    }
}
