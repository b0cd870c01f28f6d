/*
 * Turns a list of local picture paths into one markup string by sending the files one at a time
 * from a background thread. Each file goes as a raw POST body, and its JSON answer must carry code
 * 1 and a url. The first failure stops the batch, and the callback gets onError instead of partial
 * markup. Progress goes to the optional handler from the worker thread, while the result is posted
 * to the main thread.
 */
package com.obdera.accmobile.faq.request.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.voice.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Uploads pictures one after the other to the course Q&A's picture service and hands back the
 * markup that shows them (one {@code <img src="..."/>} each). While a picture is sent, the
 * handler, when given, gets message 1235 with the picture's index (arg1) and the percent sent
 * (obj, a Long).
 */
public class ImageUploader {

    public static final int MSG_PROGRESS = 1235;

    private final List<String> paths;
    private final Handler progressHandler;
    /**
     * Bound to the main looper, so deliver runs the callback on the UI thread whichever thread
     * finished the uploads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback<String> callback;

    public ImageUploader(List<String> paths, Handler progressHandler, Context context) {
        this.paths = paths;
        this.progressHandler = progressHandler;
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * Each call builds the URL once and starts its own thread; the callback field is read only
     * when the result is posted.
     */
    public void upload() {
        final String url = FaqRequestBuilder.getInstance().buildUrl(FaqRequestType.FAQ_UPLOAD_IMAGE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder markup = new StringBuilder();
                try {
                    // Files go in list order, and i is the index that progress reports. Two paths
                    // answered with u1 and u2 give <img src="u1"/><img src="u2"/>; an empty list
                    // gives an empty string and still reaches onSuccess.
                    for (int i = 0; i < paths.size(); i++) {
                        markup.append("<img src=\"").append(send(url, new File(paths.get(i)), i)).append("\"/>");
                    }
                    deliver(markup.toString());
                } catch (IOException | JSONException e) {
                    deliver(null);
                }
            }
        }).start();
    }

    private String send(String url, File file, int index) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("X-File-Name", file.getName());
        // At least 1 so the percent below never divides by zero. For a 20000-byte file, 8192-byte
        // chunks report 40, 81 and then 100.
        long total = Math.max(1, file.length());
        long sent = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                sent += n;
                progress(index, sent * 100 / total);
            }
        }
        // Any status but 200 throws, which ends the whole batch in run.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("upload failed");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));
        // A code other than 1 fails like a network error, with the server's msg as the exception
        // text.
        if (json.optInt("code") != 1) {
            throw new IOException(json.optString("msg"));
        }
        return json.getString("url");
    }

    /**
     * Called on the worker thread, and the handler gets the message on its own looper; without a
     * handler, progress is dropped.
     */
    private void progress(int index, long percent) {
        if (progressHandler != null) {
            Message message = progressHandler.obtainMessage(MSG_PROGRESS);
            message.arg1 = index;
            message.obj = percent;
            progressHandler.sendMessage(message);
        }
    }

    private void deliver(final String markup) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback drops the result; a null markup means an upload failed.
                if (callback == null) {
                    return;
                }
                if (markup != null) {
                    callback.onSuccess(markup);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
