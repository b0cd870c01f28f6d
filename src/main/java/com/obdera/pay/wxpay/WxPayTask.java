/*
 * Posts a form to the server on a background thread and reads the reply as text, telling the
 * WxPayCallback when the request starts and ends. The first parameter is the request URL, and each
 * later one fills the form field named at the matching position in KEYS. onFinish is called
 * whether a reply arrived or the request failed.
 */
package com.obdera.pay.wxpay;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server for a WeChat prepay order (url, personal key, app id, channel, order number,
 * ...). Stand-in for the WeChat Pay SDK: no WeChat app is here, so no payment is made and no
 * result is broadcast; the order stays unpaid.
 */
public class WxPayTask extends AsyncTask<String, Void, String> {

    /**
     * Form field names in the order callers pass values after the URL. Values beyond the ninth are
     * never sent.
     */
    private static final String[] KEYS = {"pkey", "appid", "platformSource", "orderNo", "payType", "appSecret",
            "tradeType", "machineId", "appId"};

    private final Context context;
    private final String appId;
    private final WxPayCallback callback;

    public WxPayTask(Context context, String appId, WxPayCallback callback) {
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length == 0) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        try {
            // params[i] pairs with KEYS[i-1], so {url, "k1", "wx9"} gives pkey=k1&appid=wx9. Null
            // values are sent as empty strings, and every value is URL-encoded as UTF-8.
            for (int i = 1; i < params.length && i <= KEYS.length; i++) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(KEYS[i - 1]).append('=').append(URLEncoder.encode(params[i] == null ? "" : params[i], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
            } finally {
                // Runs on every exit path, so the connection is released even when writing or
                // reading fails.
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure gives null, from a malformed URL to an HTTP error status that makes
            // getInputStream throw.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String prepayOrder) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
