/*
 * Uploads local files on a background thread, strictly one after another, to the image or the
 * audio endpoint, and returns one string with an img or audio tag per uploaded URL. upload does
 * one HTTP POST and reads its JSON reply; deliver posts the outcome to the callback through a
 * main-looper Handler. The first failing file ends the loop, and tags already built are dropped.
 */
package com.telnofen.questionlibray.ask.net.upload;

import android.os.Handler;
import android.os.Looper;

import com.telnofen.questionlibray.ask.callback.UploadCallback;
import com.telnofen.questionlibray.ask.request.AskRequest;
import com.telnofen.questionlibray.ask.request.AskRequestType;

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
 * Uploads the pictures or the recording of an answer, one file after the other, and hands back
 * the markup that puts them in the answer's text.
 */
public class AudioUploader {

    private final List<String> paths;
    private final boolean isImage;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread built the
     * uploader.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only when the result is posted, so a callback set after start still receives it if set
     * before that post runs.
     */
    private UploadCallback<String> callback;

    public AudioUploader(List<String> paths, boolean isImage) {
        this.paths = paths;
        this.isImage = isImage;
    }

    public void setCallback(UploadCallback<String> callback) {
        this.callback = callback;
    }

    public void start() {
        final String url = new AskRequest().getGetUrl(isImage ? AskRequestType.ASK_UPLOAD_IMAGE : AskRequestType.POST_AUDIO);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder markup = new StringBuilder();
                try {
                    for (String path : paths) {
                        String fileUrl = upload(url, new File(path));
                        // With two image paths whose uploads return u1 and u2, the markup becomes
                        // <img src="u1"/><img src="u2"/>; an empty path list delivers an empty
                        // string through the success branch.
                        markup.append(isImage ? "<img src=\"" + fileUrl + "\"/>" : "<audio src=\"" + fileUrl + "\"/>");
                    }
                    deliver(markup.toString(), null);
                } catch (IOException | JSONException e) {
                    deliver(null, e.getMessage());
                }
            }
        }).start();
    }

    private String upload(String url, File file) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is the file's raw bytes, not multipart form data; the file name travels in the
        // X-File-Name header.
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("X-File-Name", file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            copy(in, out);
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("上传失败");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            copy(in, body);
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));
        // optInt yields 0 when code is missing or not a number, so only an explicit code of 1
        // passes.
        if (json.optInt("code") != 1) {
            throw new IOException(json.optString("msg", "上传失败"));
        }
        // getString throws JSONException when url is absent, which start reports through the error
        // path.
        return json.getString("url");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * A null error is what selects the success branch.
     */
    private void deliver(final String markup, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onUploaded(markup, isImage);
                } else {
                    callback.onFailed(error);
                }
            }
        });
    }
}
