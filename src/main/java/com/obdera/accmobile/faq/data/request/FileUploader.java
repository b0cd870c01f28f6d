/*
 * upload appends the params to the URL as a query, POSTs the file's raw bytes over
 * HttpURLConnection, and reads the reply as UTF-8 text; copy moves the bytes both ways. Any status
 * other than 200, or any IOException (including a missing file), gives null, and the connection is
 * closed in every case.
 */
package com.obdera.accmobile.faq.data.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a file to an upload service (the params in the query, the file as the body) and returns
 * the answer, or null when the upload failed. It blocks: call it off the main thread.
 */
public class FileUploader {

    public static String upload(String url, Map<String, String> params, String path) {
        HttpURLConnection connection = null;
        try {
            // Each pair is encoded and followed by '&', so "/up" with a=1 becomes "/up?a=1&"; a
            // URL that already has '?' gets '&' instead.
            StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            connection = (HttpURLConnection) new URL(query.toString()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            File file = new File(path);
            // Only the file's name, not its path, goes in the header.
            connection.setRequestProperty("X-File-Name", file.getName());
            // Both streams are closed before the response code is read, which completes the body.
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which stops the loop; each chunk is at most
        // 8192 bytes.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
