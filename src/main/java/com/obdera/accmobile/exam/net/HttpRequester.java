/*
 * Sends a URL-encoded form by HTTP POST with HttpURLConnection and returns the body as UTF-8 text;
 * a non-200 status or any thrown exception yields null, and the connection is disconnected in the
 * finally block whenever it was opened.
 */
package com.obdera.accmobile.exam.net;

import com.obdera.framework.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** A blocking form POST (run off the main thread): the answer's text, or null when the call fails. */
public class HttpRequester {

    public String post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order, and a null value is sent as
            // empty, so {a=1, b=null} gives "a=1&b="; a null key throws and ends in the catch,
            // returning null.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting may take 15 s and each read 30 s; running past either throws, and the
            // method returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("HttpRequester", "post failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
