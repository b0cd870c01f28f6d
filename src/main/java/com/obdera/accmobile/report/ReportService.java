/*
 * Posts one form-encoded interaction to the report server's /interact path and returns the integer
 * code from its JSON reply. One shared instance serves all callers; the call blocks on the
 * network, and network, HTTP and JSON failures all become 0.
 */
package com.obdera.accmobile.report;

import com.obdera.accmobile.report.config.ReportUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sends the user's interactions (a like, a greeting) to the report server. Call off the main thread. */
public class ReportService {

    private static final ReportService INSTANCE = new ReportService();

    public static ReportService getInstance() {
        return INSTANCE;
    }

    /** Returns the server's code: 1 done, 0 failed (also when the server cannot be reached). */
    public int interact(String sid, String version, String iconUrl, String herUid, int type, String client, String platform) {
        // Each string is URL-encoded with null sent as empty, so "a b" goes out as a+b; type goes
        // in as a bare number.
        String body = "sid=" + encode(sid) + "&version=" + encode(version) + "&icon=" + encode(iconUrl)
                + "&her_uid=" + encode(herUid) + "&type=" + type + "&client=" + encode(client)
                + "&platform=" + encode(platform);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ReportUrls.baseUrl + "/interact").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status but 200 returns 0 without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            // A reply without a code reads as 0, the same as a failure.
            return new JSONObject(read(connection.getInputStream())).optInt("code", 0);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on every exit, early returns included, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
